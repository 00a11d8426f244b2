// Stand-in for the norian.io library: copies a UTF-8 byte stream to a writer.
package norian.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class TieInputStreamToWriter
{
	public static void copy(Writer w, InputStream is) throws IOException
	{
		new InputStreamReader(is, StandardCharsets.UTF_8).transferTo(w);
		w.flush();
	}
}
