// Stand-in for the norian.swing library: opens a file or web address with the desktop's program for it.
package norian.swing;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public class OpenFile
{
	static OpenFile one;

	public static synchronized OpenFile getInstance()
	{
		if (one == null) one = new OpenFile();
		return one;
	}

	/** strHREF is a web or mail address (with a scheme) or a file path. */
	public void open(Component cmp, String strHREF) throws Exception
	{
		if (!Desktop.isDesktopSupported()) throw new Exception("This desktop cannot open " + strHREF);
		Desktop desktop = Desktop.getDesktop();
		if (strHREF.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !new File(strHREF).exists())
		{
			URI uri = new URI(strHREF);
			if ("mailto".equalsIgnoreCase(uri.getScheme())) desktop.mail(uri);
			else desktop.browse(uri);
		}
		else
		{
			desktop.open(new File(strHREF));
		}
	}
}
