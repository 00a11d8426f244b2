// Stand-in for the norian.iui library: a spreadsheet number (BigDecimal) from a table cell.
package norian.iui.table2.excel;

public class Number extends ExcelData
{
	@Override
	public Object getValue(Object o)
	{
		return toBigDecimal(o);
	}
}
