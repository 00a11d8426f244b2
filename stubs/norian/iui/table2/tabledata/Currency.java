// Stand-in for the norian.iui library: web listing text of currency, $1,234.50.
package norian.iui.table2.tabledata;

import istad.print.Styles;

import java.math.BigDecimal;

public class Currency extends TableData
{
	@Override
	public String getValue(Object o)
	{
		return o instanceof java.lang.Number ? Styles.getInstance().CFormat(new BigDecimal(o.toString())) : o == null ? "" : o.toString();
	}
}
