// Stand-in for the istad.chs.oasis library: the application's icon in the desktop's system tray and the messages it shows.
package istad.chs.oasis;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.net.URI;

import norian.util.Debug;

public class OASISTray
{
	static TrayIcon icon;
	static String strLastURL;

	public static void showInformation(String strCaption, String strText)
	{
		showInformation(strCaption, strText, null);
	}

	/**
	 * Shows the message at the tray icon (added on first use); where the desktop has no tray the
	 * message goes to the log. With a URL, choosing the message opens it in the browser.
	 */
	public static synchronized void showInformation(String strCaption, String strText, String strURL)
	{
		try
		{
			if (GraphicsEnvironment.isHeadless() || !SystemTray.isSupported())
			{
				Debug.getInstance().log(strCaption + ": " + strText + ((strURL == null) ? "" : " " + strURL));
				return;
			}
			if (icon == null)
			{
				icon = new TrayIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), "OASIS");
				icon.setImageAutoSize(true);
				icon.addActionListener(e -> open(strLastURL));
				SystemTray.getSystemTray().add(icon);
			}
			strLastURL = strURL;
			icon.displayMessage(strCaption, strText, TrayIcon.MessageType.INFO);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	static void open(String strURL)
	{
		try
		{
			if (strURL != null && Desktop.isDesktopSupported())
			{
				Desktop.getDesktop().browse(new URI(strURL));
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
}
