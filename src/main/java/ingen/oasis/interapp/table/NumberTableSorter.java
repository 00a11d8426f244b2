/*
 * Orders rows by an integer column, reading the "value" of each cell through getIntegerForKey.
 */
package ingen.oasis.interapp.table;

import norian.json.JObject;

public class NumberTableSorter extends BaseJsonTableSorter {

	public NumberTableSorter(String columnName, int sortDirection) {
		super(columnName, sortDirection);
	}

	@Override
	public int compare(JObject o1, JObject o2) {
		JObject value1 = o1.getObjectForKey(columnName);
		JObject value2 = o2.getObjectForKey(columnName);
		
		Integer nValue1 =  value1.getIntegerForKey("value");
		Integer nValue2 =  value2.getIntegerForKey("value");
		
		// Both cells must yield an Integer, because a null on either side makes this comparison
		// throw NullPointerException.
		return nValue1.compareTo(nValue2) * sortDirection;
	}
}
