// Stand-in for the norian.web widgets: splits a query string into its keys and values (as sent, not decoded).
package norian.web.widgets;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class QueryStringParser
{
	LinkedHashMap<String, ArrayList<String>> hm = new LinkedHashMap<String, ArrayList<String>>();

	/**
	 * Pairs are split at "&" and "="; a whole URL keeps its path in the first key.
	 */
	public QueryStringParser(String strQueryString)
	{
		if (strQueryString != null)
		{
			for (String strPair : strQueryString.split("&"))
			{
				if (strPair.isEmpty())
					continue;
				int n = strPair.indexOf('=');
				String strKey = n < 0 ? strPair : strPair.substring(0, n);
				hm.computeIfAbsent(strKey, k -> new ArrayList<String>()).add(n < 0 ? "" : strPair.substring(n + 1));
			}
		}
	}

	/**
	 * The first value of the key; null when the key is missing.
	 */
	public String getValue(String strKey)
	{
		ArrayList<String> al = hm.get(strKey);
		return al == null ? null : al.get(0);
	}

	public String[] getKeys()
	{
		return hm.keySet().toArray(new String[0]);
	}
}
