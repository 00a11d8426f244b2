// Stand-in for the norian.util library: the members of a set of strings in sorted order.
package norian.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class HashSet
{
	public static ArrayList<String> getAndSortKeysAL(Set<String> hs)
	{
		ArrayList<String> al = new ArrayList<String>(hs);
		Collections.sort(al);
		return al;
	}

	public static String[] getAndSortKeys(Set<String> hs)
	{
		ArrayList<String> al = getAndSortKeysAL(hs);
		return al.toArray(new String[al.size()]);
	}

	/** The sorted members joined with ", ". */
	public static String getAndSortKeysAsString(Set<String> hs)
	{
		return String.join(", ", getAndSortKeysAL(hs));
	}
}
