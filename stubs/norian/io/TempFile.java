// Stand-in for the norian.io library: the program's temporary directory and unique files in it.
package norian.io;

import java.io.File;
import java.io.IOException;

public class TempFile
{
	static String strSubDirectory = "OASIS";

	/** Gives each program (web context) its own folder under the system's temporary directory. */
	public static void setTempFileSubDirectory(String str)
	{
		strSubDirectory = FileName.zapBadCharacters(str);
	}

	public static File getTempDirectoryFile()
	{
		File dir = new File(System.getProperty("java.io.tmpdir"), strSubDirectory);
		dir.mkdirs();
		return dir;
	}

	public static String getTempDirectory()
	{
		return getTempDirectoryFile().getAbsolutePath();
	}

	/** A new empty file whose name starts with the given name's base and keeps its extension. */
	public static File createTempFile(String strName) throws IOException
	{
		String strExtension = FileName.getExtension(strName);
		String strBase = FileName.getNameNoExtension(FileName.zapBadCharacters(new File(String.valueOf(strName)).getName()));
		return createTempFile(strBase + "_", strExtension.length() == 0 ? "" : "." + strExtension);
	}

	public static File createTempFile(String strPrefix, String strSuffix) throws IOException
	{
		while (strPrefix.length() < 3)
			strPrefix += "_";
		File file = File.createTempFile(strPrefix, strSuffix, getTempDirectoryFile());
		file.deleteOnExit();
		return file;
	}
}
