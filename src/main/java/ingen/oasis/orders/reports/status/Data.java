package ingen.oasis.orders.reports.status;

import norian.util.NString;

/**
 * The choices of the order status (shipping update) report: what its lines are grouped by and
 * what they are sorted by. A choice is stored by its value, its position in the label list.
 */
public class Data
{
	/**
	 * A stored choice is its index, so reordering or inserting labels changes saved choices. New
	 * labels go at the end.
	 */
	static final String[] astrGroupByLabels = { "NONE", "PROJECT", "PO NUMBER", "MANUFACTURER" };
	static final String[] astrSortByLabels = { "FIXTURE TYPE", "CATALOG", "SHIP DATE" };

	public static String[] getGroupByLabels()
	{
		// A copy, so callers cannot alter the shared labels.
		return astrGroupByLabels.clone();
	}

	public static String[] getSortByLabels()
	{
		return astrSortByLabels.clone();
	}

	/** The value of the group-by label, -1 for an unknown label. */
	public static int getGroupByViaLabel(String strLabel)
	{
		return indexOf(astrGroupByLabels, strLabel);
	}

	/** The value of the sort-by label, -1 for an unknown label. */
	public static int getSortByViaLabel(String strLabel)
	{
		return indexOf(astrSortByLabels, strLabel);
	}

	static int indexOf(String[] astrLabels, String strLabel)
	{
		for (int n = 0; n < astrLabels.length; n++)
		{
			// The label is trimmed, but the match is case-sensitive.
			if (NString.equals(astrLabels[n], NString.trim(strLabel)))
				return n;
		}
		return -1;
	}
}
