// Stand-in for the norian.iui library: web listing text of a date, MM/dd/yyyy.
package norian.iui.table2.tabledata;

import istad.print.Styles;

public class Date extends TableData
{
	@Override
	public String getValue(Object o)
	{
		return o instanceof java.util.Date ? Styles.getInstance().DFormat((java.util.Date) o) : o == null ? "" : o.toString();
	}
}
