// Stand-in for the norian.iui library: picks the spreadsheet converter for a kind of table column.
package norian.iui.table2.excel;

import norian.iui.table2.ColumnDefinition;

public class ExcelConverter
{
	static ExcelConverter one;

	public static synchronized ExcelConverter getInstance()
	{
		if (one == null) one = new ExcelConverter();
		return one;
	}

	public ExcelData getExcelData(ColumnDefinition cd)
	{
		if (cd == null) return new Text();
		switch (cd)
		{
			case DATE:
			case DATE_TIME:
				return new Date();
			case INTEGER:
			case CURRENCY:
				return new Number();
			case PERCENT:
				return new Percent();
			default:
				return new Text();
		}
	}
}
