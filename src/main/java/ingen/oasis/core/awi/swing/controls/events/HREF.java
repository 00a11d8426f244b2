/*
 * Mouse listener that, on a click, opens a URL through the platform, or shows a message with the
 * number for tel: links.
 */
package ingen.oasis.core.awi.swing.controls.events;

import istad.util.Internet;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import norian.swing.Locate;
import norian.swing.Message;

public class HREF extends MouseAdapter
{
	Component cmp;
	String strURL;

	public HREF(Component cmp, String strHREF)
	{
		if(strHREF .startsWith("tel:") == false && (strHREF .startsWith("www") || strHREF .startsWith("http") == false))
			strHREF = "http://" + strHREF;
		this.cmp = cmp;
		strURL = strHREF;
	}

	public void setHREF(String str)
	{
		strURL = str;
	}

	public String getHREF()
	{
		return strURL;
	}


	@Override
	public void mouseClicked(MouseEvent e)
	{
		Locate .locateWindow(cmp);

		try
		{
			if(strURL.startsWith("tel:"))
			{
				// Drops the four-character "tel:" prefix to leave the number.
				String strNumber = strURL.substring(4, strURL.length());
				Message.msg(cmp, "CALL: " + strNumber, "Unable to call from this device. Please call number " + strNumber);
			}
			else
				Internet.surfURL(strURL);
		}
		catch(Exception ex)
		{
			// A failure to open the URL is reported to the user in a message instead of being
			// thrown.
			Message.msg(cmp, "Could not open url/file", ex);
		}
	}
}
