// Stand-in for the istad.util library: opens a web address in the desktop's browser; URL decoding.
package istad.util;

import java.awt.Desktop;
import java.net.URI;

public class Internet
{
	/** Opens the address in the browser; failures (no desktop, bad address) are logged. */
	public static void surfURL(String strURL)
	{
		try
		{
			Desktop.getDesktop().browse(new URI(strURL.trim()));
		}
		catch (Exception ex)
		{
			norian.util.Debug.getInstance().log(ex);
		}
	}

	public static String url_decode(String str)
	{
		return norian.util.Internet.url_decode(str);
	}
}
