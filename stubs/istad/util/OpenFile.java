// Stand-in for the istad.util library: opens a file or web address with the desktop's program for it.
package istad.util;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.net.URI;

import javax.swing.JOptionPane;

public class OpenFile
{
	static OpenFile one;

	public static synchronized OpenFile getInstance()
	{
		if (one == null)
			one = new OpenFile();
		return one;
	}

	/** Opens a web address in the browser, anything else as a file; a failure is shown over the parent. */
	public void open(Component parent, String strFile)
	{
		try
		{
			if (strFile.matches("(?i)^(https?|mailto|ftp):.*"))
				Desktop.getDesktop().browse(new URI(strFile));
			else
				Desktop.getDesktop().open(new File(strFile));
		}
		catch (Exception ex)
		{
			norian.util.Debug.getInstance().log(ex);
			JOptionPane.showMessageDialog(parent, "Unable to open " + strFile + ": " + ex.getMessage());
		}
	}
}
