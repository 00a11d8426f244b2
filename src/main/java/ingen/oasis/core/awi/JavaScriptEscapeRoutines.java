package ingen.oasis.core.awi;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Escaping for text put into XML attributes and URLs; templates and scripts reach it as "escape".
 */
public class JavaScriptEscapeRoutines
{
	static JavaScriptEscapeRoutines one;

	public static JavaScriptEscapeRoutines getInstance()
	{
		if (one == null)
			one = new JavaScriptEscapeRoutines();
		return one;
	}

	/**
	 * The text with the characters that end or break an XML attribute value replaced by entities;
	 * null gives "".
	 */
	public String toXMLAttribute(String str)
	{
		if (str == null)
			return "";
		// The 16 extra characters leave room for a few entities; a longer result just grows.
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (char c : str.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				// XML parsers turn literal line breaks in attribute values into spaces, so line
				// breaks are written as character references to survive.
				case '\n': sb.append("&#10;"); break;
				case '\r': sb.append("&#13;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Encodes as the browser's encodeURIComponent does (UTF-8, a space as %20); null gives "".
	 */
	public String url_encode(String str)
	{
		if (str == null)
			return "";
		// URLEncoder writes a space as '+', so each '+' becomes %20. A literal plus was already
		// encoded as %2B. For example, "a b+c" gives "a%20b%2Bc".
		return URLEncoder.encode(str, StandardCharsets.UTF_8).replace("+", "%20");
	}

	public String url_decode(String str)
	{
		if (str == null)
			return "";
		// URLDecoder also turns a '+' into a space.
		return URLDecoder.decode(str, StandardCharsets.UTF_8);
	}
}
