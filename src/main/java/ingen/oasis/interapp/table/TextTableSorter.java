/*
 * Compares two table rows by the "value" text of one column, ignoring letter case, with
 * sortDirection setting ascending or descending. Each row holds a cell object per column name, in
 * the form TableDataJson writes.
 */
package ingen.oasis.interapp.table;

import norian.json.JObject;

/**
 * This sorter will sort Strings.
 */
public class TextTableSorter extends BaseJsonTableSorter {

	public TextTableSorter(String columnName, int sortDirection) {
		super(columnName, sortDirection);
	}

	@Override
	public int compare(JObject o1, JObject o2) {
		JObject value1 = o1.getObjectForKey(columnName);
		JObject value2 = o2.getObjectForKey(columnName);

		String strValue1 = value1.getStringForKey("value");
		String strValue2 = value2.getStringForKey("value");

		// Both strings are lower-cased before comparing, and the result is multiplied by the
		// direction. "apple" against "Banana" gives a negative result; a direction of -1 makes it
		// positive, so the order flips.
		return strValue1.toLowerCase().compareTo(strValue2.toLowerCase()) * sortDirection;
	}

}
