/*
 * A menu item that listens to itself: text starting with "http" opens through Internet.surfURL,
 * and any other text is handed to the Launcher as a page directive to open.
 */
package ingen.oasis.core.awi.swing;

import istad.util.Internet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class HelpMenuItem extends JMenuItem implements ActionListener
{
	String strURL;
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (strURL.startsWith("http"))
		{
			Internet.surfURL(strURL);
		}
		else
		{
			Launcher.getInstance().openPage(strURL);
		}
	}

	/**
	 * HelpMenuItem
	 *
	 * @param strText String
	 * @param strURL  String
	 */
	public HelpMenuItem(String strText, String strURL)
	{
		this.strURL=strURL;
		setText(strText);
		addActionListener(this);
	}
}
