// Stand-in for the norian.io library: file copy, gunzip and send helpers.
package norian.io;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;

public class File
{
	public static void copyFile(java.io.File fileTo, java.io.File fileFrom) throws IOException
	{
		Files.copy(fileFrom.toPath(), fileTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Writes the gunzipped content of fileFrom to fileTo. */
	public static void uncompressFile(java.io.File fileTo, java.io.File fileFrom) throws IOException
	{
		try (InputStream is = new GZIPInputStream(new FileInputStream(fileFrom)); OutputStream os = new FileOutputStream(fileTo))
		{
			is.transferTo(os);
		}
	}

	public static void writeFileToOuputStream(java.io.File file, OutputStream os) throws IOException
	{
		Files.copy(file.toPath(), os);
		os.flush();
	}
}
