// Stand-in for the norian.util library: the keys of a map in sorted order.
package norian.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class HashMap
{
	public static ArrayList<String> getAndSortKeysAL(Map<String, ?> hm)
	{
		ArrayList<String> al = new ArrayList<String>(hm.keySet());
		Collections.sort(al);
		return al;
	}

	public static String[] getAndSortKeys(Map<String, ?> hm)
	{
		ArrayList<String> al = getAndSortKeysAL(hm);
		return al.toArray(new String[al.size()]);
	}

	public static String[] getAndSortKeysIgnoreCase(Map<String, ?> hm)
	{
		ArrayList<String> al = new ArrayList<String>(hm.keySet());
		al.sort(String.CASE_INSENSITIVE_ORDER);
		return al.toArray(new String[al.size()]);
	}

	public static int[] getAndSortIntegerKeys(Map<Integer, ?> hm)
	{
		return hm.keySet().stream().mapToInt(Integer::intValue).sorted().toArray();
	}
}
