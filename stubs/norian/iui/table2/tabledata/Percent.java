// Stand-in for the norian.iui library: web listing text of a percent of a value on the 0 to 100 scale.
package norian.iui.table2.tabledata;

import istad.print.Styles;

import java.math.BigDecimal;

public class Percent extends TableData
{
	@Override
	public String getValue(Object o)
	{
		return o instanceof java.lang.Number ? Styles.getInstance().P2Format100(new BigDecimal(o.toString())) : o == null ? "" : o.toString();
	}
}
