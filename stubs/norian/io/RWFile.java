// Stand-in for the norian.io library: reads and writes whole files.
package norian.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class RWFile
{
	public static byte[] readBytes(File file) throws IOException
	{
		return Files.readAllBytes(file.toPath());
	}

	public static void writeBytes(File file, byte[] ab) throws IOException
	{
		Files.write(file.toPath(), ab);
	}

	/** Writes the stream to the file and closes the stream. */
	public static void write(File file, InputStream is) throws IOException
	{
		if (is == null)
			throw new IOException("No data for " + file);
		try (InputStream isT = is; OutputStream os = new FileOutputStream(file))
		{
			isT.transferTo(os);
		}
	}

	/** Writes the text in the platform's default charset. */
	public static void writeString(File file, String str) throws IOException
	{
		writeBytes(file, str.getBytes());
	}

	/** The number of lines; 0 when the file cannot be read. */
	public static int getLineCount(File file)
	{
		int n = 0;
		try (BufferedReader br = new BufferedReader(new FileReader(file)))
		{
			while (br.readLine() != null)
				n++;
		}
		catch (IOException ex)
		{
			norian.util.Debug.getInstance().log(ex);
		}
		return n;
	}
}
