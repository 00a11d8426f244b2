package ingen.oasis.interapp;

import istad.chs.UserContext;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the window XML, templates and other text resources of the pages from the class path.
 */
public class XMLResourceLoader
{
	static XMLResourceLoader one;

	public static XMLResourceLoader getInstance()
	{
		if (one == null)
			one = new XMLResourceLoader();
		return one;
	}

	/**
	 * The resource as text, found relative to the class (or from the class path root when it
	 * starts with '/'); null when it does not exist. The program ships one set of resources, the
	 * same for every workgroup.
	 */
	public String getStringResource(UserContext context, Class cl, String strWorkgroupID, String strFile) throws Exception
	{
		// A null name gives null rather than an error.
		if (strFile == null)
			return null;
		try (InputStream is = cl.getResourceAsStream(strFile))
		{
			// The text is decoded as UTF-8 whatever the platform charset; context and
			// strWorkgroupID do not change the result.
			return (is == null) ? null : new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
