// Stand-in for the norian.io library: copies a stream to another.
package norian.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TieInputStreamToOutputStream
{
	public static void copy(OutputStream os, InputStream is) throws IOException
	{
		is.transferTo(os);
		os.flush();
	}
}
