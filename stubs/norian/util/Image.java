// Stand-in for the norian.util library: recognises file kinds by their content.
package norian.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Image
{
	/** Whether the file starts as a PDF does ("%PDF-"). */
	public static boolean isPDFFile(File file)
	{
		try (InputStream is = new FileInputStream(file))
		{
			return new String(is.readNBytes(5), StandardCharsets.ISO_8859_1).equals("%PDF-");
		}
		catch (IOException ex)
		{
			return false;
		}
	}
}
