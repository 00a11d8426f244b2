// Stand-in for the norian.util library: null-safe string helpers.
package norian.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class NString
{
	public static boolean isBlank(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	public static boolean blank(String str)
	{
		return isBlank(str);
	}

	static String nn(String str)
	{
		return str == null ? "" : str;
	}

	public static String trim(String str)
	{
		return str == null ? "" : str.trim();
	}

	public static String trimWhite(String str)
	{
		return str == null ? "" : str.strip();
	}

	public static boolean equals(String str1, String str2)
	{
		return nn(str1).equals(nn(str2));
	}

	public static int compare(String str1, String str2)
	{
		return nn(str1).compareTo(nn(str2));
	}

	public static boolean contains(String str, String strFind)
	{
		return str != null && strFind != null && str.contains(strFind);
	}

	public static boolean startsWith(String str, String strPrefix)
	{
		return str != null && strPrefix != null && str.startsWith(strPrefix);
	}

	public static String left(String str, int n)
	{
		str = nn(str);
		return str.length() <= n ? str : str.substring(0, Math.max(n, 0));
	}

	public static String right(String str, int n)
	{
		str = nn(str);
		return str.length() <= n ? str : str.substring(str.length() - Math.max(n, 0));
	}

	/** Splits at any of the delimiter characters; empty tokens are skipped. */
	public static String[] tokenize(String str, String strDelimiters)
	{
		ArrayList<String> al = new ArrayList<String>();
		if (str != null)
		{
			StringTokenizer st = new StringTokenizer(str, strDelimiters);
			while (st.hasMoreTokens())
				al.add(st.nextToken());
		}
		return al.toArray(new String[al.size()]);
	}

	/** Splits at each separator, keeping empty fields; a blank string gives no fields. */
	public static String[] splitBy(String str, char cSeparator)
	{
		ArrayList<String> al = new ArrayList<String>();
		if (str != null && str.length() > 0)
		{
			int nStart = 0;
			for (int i = 0; i < str.length(); i++)
			{
				if (str.charAt(i) == cSeparator)
				{
					al.add(str.substring(nStart, i));
					nStart = i + 1;
				}
			}
			al.add(str.substring(nStart));
		}
		return al.toArray(new String[al.size()]);
	}

	public static String[] splitByColon(String str)
	{
		return splitBy(str, ':');
	}

	public static String[] splitBySemiColon(String str)
	{
		return splitBy(str, ';');
	}

	public static List<String> splitBySemiColonToList(String str)
	{
		ArrayList<String> al = new ArrayList<String>();
		for (String strT : splitBySemiColon(str))
			al.add(strT);
		return al;
	}

	public static String getSemiColonSeperated(Collection<String> al)
	{
		return join(al, ";");
	}

	public static String getCommaSeperated(Collection<String> al)
	{
		return join(al, ",");
	}

	public static String getCommaSeperated(String[] astr)
	{
		return astr == null ? "" : String.join(",", astr);
	}

	static String join(Collection<String> al, String strSeparator)
	{
		StringBuilder sb = new StringBuilder();
		if (al != null)
		{
			for (String str : al)
			{
				if (sb.length() > 0)
					sb.append(strSeparator);
				sb.append(nn(str));
			}
		}
		return sb.toString();
	}

	/** Replaces every occurrence, in one pass. */
	public static String replace(String str, String strFrom, String strTo)
	{
		if (str == null || strFrom == null || strFrom.length() == 0)
			return str;
		return str.replace(strFrom, nn(strTo));
	}

	/** Replaces until no occurrence is left, so that "  " to " " leaves single spaces. */
	public static String replaceAll(String str, String strFrom, String strTo)
	{
		if (str == null || strFrom == null || strFrom.length() == 0)
			return str;
		strTo = nn(strTo);
		if (strTo.contains(strFrom))
			return str.replace(strFrom, strTo);
		while (str.contains(strFrom))
			str = str.replace(strFrom, strTo);
		return str;
	}

	/** Drops every character of str that appears in strChars. */
	public static String removeChars(String str, String strChars)
	{
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (strChars == null || strChars.indexOf(c) < 0)
				sb.append(c);
		}
		return sb.toString();
	}

	public static String removeChar(String str, char c)
	{
		return removeChars(str, String.valueOf(c));
	}

	/** Keeps letters and digits only. */
	public static String removeSpecialCharacters(String str)
	{
		if (str == null)
			return null;
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (Character.isLetterOrDigit(c))
				sb.append(c);
		}
		return sb.toString();
	}

	/** "first second_word" becomes "FirstSecondWord". */
	public static String getCamelCase(String str)
	{
		StringBuilder sb = new StringBuilder();
		for (String strWord : tokenize(str, " \t\r\n_-"))
			sb.append(Character.toUpperCase(strWord.charAt(0))).append(strWord.substring(1).toLowerCase());
		return sb.toString();
	}

	public static boolean isNumber(String str)
	{
		if (isBlank(str))
			return false;
		try
		{
			new BigDecimal(str.trim());
			return true;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}
	}

	/** Y, YES, T, TRUE and 1 are true (any case); everything else is false. */
	public static Boolean convertStringToBoolean(String str)
	{
		str = trim(str).toUpperCase();
		return Boolean.valueOf(str.equals("Y") || str.equals("YES") || str.equals("T") || str.equals("TRUE") || str.equals("1"));
	}

	public static String convertBooleanToString(boolean b)
	{
		return b ? "Y" : "N";
	}

	public static String convertBooleanToString(Boolean b)
	{
		return convertBooleanToString(b != null && b.booleanValue());
	}
}
