// Stand-in for the norian.web widgets: reads CSS text into a sheet (comments dropped; a later rule of a selector adds to and overrides an earlier one).
package norian.web.widgets.tools.css;

import java.io.IOException;
import java.io.Reader;

public class CSSParser
{
	static CSSParser one;

	public static CSSParser getInstance()
	{
		if (one == null)
			one = new CSSParser();
		return one;
	}

	public void parse(Sheet sheet, Reader rdr) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		char[] ac = new char[4096];
		for (int n = rdr.read(ac); n >= 0; n = rdr.read(ac))
			sb.append(ac, 0, n);
		String str = sb.toString().replaceAll("(?s)/\\*.*?\\*/", "");
		int nPos = 0;
		for (int nOpen = str.indexOf('{', nPos); nOpen >= 0; nOpen = str.indexOf('{', nPos))
		{
			int nClose = str.indexOf('}', nOpen);
			if (nClose < 0)
				break;
			String strBody = str.substring(nOpen + 1, nClose);
			for (String strSelector : str.substring(nPos, nOpen).split(","))
			{
				strSelector = strSelector.trim();
				if (strSelector.isEmpty())
					continue;
				Style style = sheet.hmStyles.computeIfAbsent(strSelector, Style::new);
				for (String strDecl : strBody.split(";"))
				{
					int nColon = strDecl.indexOf(':');
					if (nColon > 0)
						style.hmAttributes.put(strDecl.substring(0, nColon).trim(), strDecl.substring(nColon + 1).trim());
				}
			}
			nPos = nClose + 1;
		}
	}
}
