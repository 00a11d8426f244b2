// Stand-in for the norian.iui library: web listing text of a number with grouping.
package norian.iui.table2.tabledata;

import istad.print.Styles;

import java.math.BigDecimal;

public class Number extends TableData
{
	@Override
	public String getValue(Object o)
	{
		return o instanceof java.lang.Number ? Styles.getInstance().NFormat(new BigDecimal(o.toString())) : o == null ? "" : o.toString();
	}
}
