// Stand-in for the istad.io library: reads whole files, plain or gzip-compressed.
package istad.io;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

public class File
{
	public static byte[] getBytes(java.io.File file) throws IOException
	{
		return Files.readAllBytes(file.toPath());
	}

	/** The gunzipped content as text in the platform's default charset. */
	public static String getStringZ(java.io.File file) throws IOException
	{
		try (InputStream is = new GZIPInputStream(new FileInputStream(file)))
		{
			return new String(is.readAllBytes());
		}
	}
}
