// Stand-in for the norian.iui library: turns a table cell value into the text a web listing shows.
package norian.iui.table2.tabledata;

public abstract class TableData
{
	/** The cell as text; null gives "". */
	public abstract String getValue(Object o);
}
