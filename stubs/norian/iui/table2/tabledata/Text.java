// Stand-in for the norian.iui library: web listing text of a cell as it is.
package norian.iui.table2.tabledata;

public class Text extends TableData
{
	@Override
	public String getValue(Object o)
	{
		return o == null ? "" : o.toString();
	}
}
