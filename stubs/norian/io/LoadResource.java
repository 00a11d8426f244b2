// Stand-in for the norian.io library: reads a resource that sits beside a class as UTF-8 text.
package norian.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LoadResource
{
	/** The resource's text; null when there is no such resource. */
	public static String loadAsString(Class<?> cl, String strName) throws IOException
	{
		try (InputStream is = cl.getResourceAsStream(strName))
		{
			return is == null ? null : new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
