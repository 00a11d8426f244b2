// Stand-in for the norian.iui library: a spreadsheet percent (BigDecimal ratio, as setPercentValue writes it: "12.5%" gives 0.125) from a table cell.
package norian.iui.table2.excel;

import java.math.BigDecimal;

public class Percent extends ExcelData
{
	@Override
	public Object getValue(Object o)
	{
		BigDecimal bd = toBigDecimal(o);
		return bd == null ? null : bd.movePointLeft(2);
	}
}
