/*
 * Sort state of a table column, paired with the lowercase string stored in the column JSON. The
 * equals(ColumnSortOrder) overload compares those strings rather than identity, and it throws
 * NullPointerException on a null argument.
 */
package ingen.oasis.interapp.table;

public enum ColumnSortOrder {

	ASC ( "asc" ),
	DESC ( "desc" ),
	NONE ( "none" );
	
	private String sort;
	
	private ColumnSortOrder(String sort) {
		this.sort = sort;
	}
	public String getValue() {
		return sort;
	}
	
	public boolean equalsString(String value) {
		return sort.equals(value);
	}
	
	public boolean equals(ColumnSortOrder sortOrder) {
		return sort.equals(sortOrder.sort);
	}
}
