// Stand-in for the istad.util library: older null-safe string helpers.
package istad.util;

import java.util.ArrayList;

import norian.util.NString;

public class StringExtras
{
	public static boolean isBlankNULL(String str)
	{
		return NString.isBlank(str);
	}

	public static String blankNULL(String str)
	{
		return str == null ? "" : str;
	}

	public static boolean isEqualNULL(String str1, String str2)
	{
		return NString.equals(str1, str2);
	}

	public static String removeChars(String str, String strChars)
	{
		return NString.removeChars(str, strChars);
	}

	public static String replace(String str, String strFrom, String strTo)
	{
		return NString.replace(str, strFrom, strTo);
	}

	/** Joins two texts with a new line between them when both have text. */
	public static String concatNL(String str1, String str2)
	{
		if (isBlankNULL(str1))
			return blankNULL(str2);
		if (isBlankNULL(str2))
			return str1;
		return str1 + "\n" + str2;
	}

	/** Breaks text into lines of at most nWidth characters, at spaces where it can. */
	public static String[] wordWrap(String str, int nWidth)
	{
		ArrayList<String> al = new ArrayList<String>();
		for (String strPara : blankNULL(str).split("\r?\n", -1))
		{
			StringBuilder sb = new StringBuilder();
			for (String strWord : NString.tokenize(strPara, " \t"))
			{
				while (strWord.length() > nWidth)
				{
					if (sb.length() > 0)
					{
						al.add(sb.toString());
						sb.setLength(0);
					}
					al.add(strWord.substring(0, nWidth));
					strWord = strWord.substring(nWidth);
				}
				if (sb.length() > 0 && sb.length() + 1 + strWord.length() > nWidth)
				{
					al.add(sb.toString());
					sb.setLength(0);
				}
				if (sb.length() > 0)
					sb.append(' ');
				sb.append(strWord);
			}
			al.add(sb.toString());
		}
		return al.toArray(new String[al.size()]);
	}
}
