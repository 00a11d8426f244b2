// Stand-in for the norian.util library: URL encoding and HTML text helpers.
package norian.util;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class Internet
{
	public static String url_encode(String str)
	{
		return str == null ? "" : URLEncoder.encode(str, StandardCharsets.UTF_8);
	}

	public static String url_decode(String str)
	{
		if (str == null)
			return null;
		try
		{
			return URLDecoder.decode(str, StandardCharsets.UTF_8);
		}
		catch (IllegalArgumentException ex)
		{
			return str;
		}
	}

	/** Escapes text for HTML: &amp; &lt; &gt; &quot; &#39;. */
	public static String normalize(String str)
	{
		if (str == null)
			return "";
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Undoes normalize. */
	public static String denormalize(String str)
	{
		if (str == null)
			return "";
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
			.replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/** Strips HTML tags, leaving the text. */
	public static String killTags(String str)
	{
		if (str == null)
			return "";
		return str.replaceAll("(?s)<[^>]*>", "");
	}

	/** Turns plain text into HTML: escaped, with line breaks. */
	public static String txtToHtml(String str)
	{
		return normalize(str).replace("\r\n", "\n").replace("\n", "<br>");
	}

	/** "#RRGGBB" for a colour's red, green and blue parts. */
	public static String getPoundColor(int nRed, int nGreen, int nBlue)
	{
		return String.format("#%02X%02X%02X", nRed & 255, nGreen & 255, nBlue & 255);
	}
}
