// Stand-in for the norian.io library: a settings file of key=value lines (# starts a comment).
package norian.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ControlFile
{
	Properties props = new Properties();

	/**
	 * Reads strName as a class-path resource, else as a file in the working directory.
	 * When neither exists the settings are empty, or with bMustExist a FileNotFoundException is thrown.
	 */
	public ControlFile(String strName, boolean bMustExist) throws IOException
	{
		InputStream is = ControlFile.class.getClassLoader().getResourceAsStream(strName);
		if (is == null && new File(strName).isFile())
			is = new FileInputStream(strName);
		if (is == null)
		{
			if (bMustExist)
				throw new FileNotFoundException(strName);
			return;
		}
		try (InputStreamReader r = new InputStreamReader(is, StandardCharsets.UTF_8))
		{
			props.load(r);
		}
	}

	public String get(String strKey, String strDefault)
	{
		String str = props.getProperty(strKey);
		return str == null ? strDefault : str.trim();
	}

	public int get(String strKey, int nDefault)
	{
		try
		{
			return Integer.parseInt(get(strKey, String.valueOf(nDefault)));
		}
		catch (NumberFormatException ex)
		{
			return nDefault;
		}
	}
}
