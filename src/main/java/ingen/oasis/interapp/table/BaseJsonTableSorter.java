/*
 * Base comparator for rows of a JSON table, keyed by one column name. Subclasses multiply their
 * natural result by sortDirection, which is 1 for ascending and -1 for descending.
 */
package ingen.oasis.interapp.table;

import java.util.Comparator;

import norian.json.JObject;

public abstract class BaseJsonTableSorter implements Comparator<JObject> {

	protected final int sortDirection;
	
	protected final String columnName;
	
	public BaseJsonTableSorter(String columnName, int sortDirection) {
		this.columnName = columnName;
		this.sortDirection = sortDirection;
	}

}
