// Stand-in for the norian.util library: reads command-line switches ("-type X", "-flag", "--file=path").
package norian.util;

import java.io.File;
import java.util.ArrayList;

public class CLI
{
	ArrayList<String> alArgs = new ArrayList<String>();
	boolean bIgnoreCase;

	public CLI(String[] args)
	{
		if (args != null)
			for (String str : args)
				alArgs.add(str);
	}

	/** Splits the parameters at blanks (double quotes group words); bIgnoreCase matches switch names in any case. */
	public CLI(String strParms, boolean bIgnoreCase)
	{
		this.bIgnoreCase = bIgnoreCase;
		StringBuilder sb = new StringBuilder();
		boolean bQuoted = false, bToken = false;
		String str = strParms == null ? "" : strParms;
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (c == '"')
			{
				bQuoted = !bQuoted;
				bToken = true;
			}
			else if (Character.isWhitespace(c) && !bQuoted)
			{
				if (bToken)
					alArgs.add(sb.toString());
				sb.setLength(0);
				bToken = false;
			}
			else
			{
				sb.append(c);
				bToken = true;
			}
		}
		if (bToken)
			alArgs.add(sb.toString());
	}

	static String strip(String str)
	{
		int n = 0;
		while (n < str.length() && (str.charAt(n) == '-' || str.charAt(n) == '/'))
			n++;
		return str.substring(n);
	}

	boolean same(String str1, String str2)
	{
		return bIgnoreCase ? str1.equalsIgnoreCase(str2) : str1.equals(str2);
	}

	/** Whether the switch is given (leading dashes do not matter). */
	public boolean hasBasicSwitch(String strSwitch)
	{
		return indexOf(strSwitch) >= 0;
	}

	int indexOf(String strSwitch)
	{
		String strName = strip(strSwitch);
		for (int i = 0; i < alArgs.size(); i++)
		{
			String str = alArgs.get(i);
			if ((str.startsWith("-") || str.startsWith("/")) && same(strip(str), strName))
				return i;
		}
		return -1;
	}

	/** The word after the switch; null when the switch or the word is missing. */
	public String getNextAfterBasicSwitch(String strSwitch)
	{
		int n = indexOf(strSwitch);
		return n >= 0 && n + 1 < alArgs.size() ? alArgs.get(n + 1) : null;
	}

	/** The file of a "--name=path" switch; null when it is missing. */
	public File getDDValueFile(String strName)
	{
		String strKey = strip(strName);
		for (String str : alArgs)
		{
			int n = str.indexOf('=');
			if (str.startsWith("-") && n > 0 && same(strip(str.substring(0, n)), strKey))
				return new File(str.substring(n + 1));
		}
		return null;
	}
}
