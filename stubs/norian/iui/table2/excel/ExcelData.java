// Stand-in for the norian.iui library: turns a table cell (a value or its shown text) into what a spreadsheet cell takes.
package norian.iui.table2.excel;

import java.math.BigDecimal;

public abstract class ExcelData
{
	/** The value to write: a java.util.Date, a BigDecimal or a String, depending on the kind. */
	public abstract Object getValue(Object o);

	/** Reads a number from a value or from text such as "$1,234.50", "(12.00)" or "12.5%"; null when there is none. */
	static BigDecimal toBigDecimal(Object o)
	{
		if (o == null) return null;
		if (o instanceof BigDecimal) return (BigDecimal) o;
		if (o instanceof java.lang.Number) return new BigDecimal(o.toString());
		String str = o.toString().replaceAll("[$,%\\s]", "");
		boolean bNegative = str.startsWith("(") && str.endsWith(")");
		if (bNegative) str = str.substring(1, str.length() - 1);
		try
		{
			BigDecimal bd = new BigDecimal(str);
			return bNegative ? bd.negate() : bd;
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
