// Stand-in for the norian.iui library: a spreadsheet percent (BigDecimal, on the scale shown, "12.5%" gives 12.5) from a table cell.
package norian.iui.table2.excel;

public class Percent extends ExcelData
{
	@Override
	public Object getValue(Object o)
	{
		return toBigDecimal(o);
	}
}
