// Stand-in for the norian.io library: file name helpers.
package norian.io;

import java.io.File;

public class FileName
{
	/** Replaces the characters that file systems refuse (\ / : * ? " < > | and control characters) with '_'. */
	public static String zapBadCharacters(String str)
	{
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			sb.append(c < 0x20 || "\\/:*?\"<>|".indexOf(c) >= 0 ? '_' : c);
		}
		return sb.toString();
	}

	/** The extension without its dot; "" when there is none. */
	public static String getExtension(String strName)
	{
		if (strName == null)
			return "";
		strName = new File(strName).getName();
		int n = strName.lastIndexOf('.');
		return n <= 0 ? "" : strName.substring(n + 1);
	}

	public static String getExtension(File file)
	{
		return file == null ? "" : getExtension(file.getName());
	}

	public static String getNameNoExtension(String strName)
	{
		if (strName == null)
			return "";
		String strExtension = getExtension(strName);
		return strExtension.length() == 0 ? strName : strName.substring(0, strName.length() - strExtension.length() - 1);
	}
}
