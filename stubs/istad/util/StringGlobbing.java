// Stand-in for the istad.util library: matches text against glob patterns (* any run, ? one character; several patterns split by , ; or blanks).
package istad.util;

import java.util.ArrayList;
import java.util.regex.Pattern;

import norian.util.NString;

public class StringGlobbing
{
	ArrayList<Pattern> alPatterns = new ArrayList<Pattern>();

	public StringGlobbing(String strPatterns)
	{
		for (String strGlob : NString.tokenize(strPatterns, ",; \t"))
		{
			StringBuilder sb = new StringBuilder();
			for (char c : strGlob.toCharArray())
			{
				if (c == '*')
					sb.append(".*");
				else if (c == '?')
					sb.append('.');
				else
					sb.append(Pattern.quote(String.valueOf(c)));
			}
			alPatterns.add(Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE));
		}
	}

	public boolean isMatch(String str)
	{
		if (str == null)
			return false;
		for (Pattern p : alPatterns)
			if (p.matcher(str).matches())
				return true;
		return false;
	}
}
