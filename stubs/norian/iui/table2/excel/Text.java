// Stand-in for the norian.iui library: spreadsheet text from a table cell.
package norian.iui.table2.excel;

public class Text extends ExcelData
{
	@Override
	public Object getValue(Object o)
	{
		return o == null ? "" : o.toString();
	}
}
