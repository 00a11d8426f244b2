// Stand-in for the norian.iui library: picks the web listing converter for a kind of table column.
package norian.iui.table2.tabledata;

import norian.iui.table2.ColumnDefinition;

public class TableDataConverter
{
	static TableDataConverter one;

	public static synchronized TableDataConverter getInstance()
	{
		if (one == null) one = new TableDataConverter();
		return one;
	}

	public TableData getTableData(ColumnDefinition cd)
	{
		if (cd == null) return new Text();
		switch (cd)
		{
			case DATE: return new Date();
			case DATE_TIME: return new DateTime();
			case CURRENCY: return new Currency();
			case INTEGER: return new Number();
			case PERCENT: return new Percent();
			default: return new Text();
		}
	}
}
