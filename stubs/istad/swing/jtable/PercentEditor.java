// Stand-in for the istad.swing library: a JTable cell editor and renderer for percents on the 0 to 100 scale, 12.50%.
package istad.swing.jtable;

import istad.print.Styles;

import java.math.BigDecimal;

public class PercentEditor extends NumberEditor
{
	@Override
	protected String format(Object o)
	{
		if (o instanceof Number) return Styles.getInstance().P2Format100(new BigDecimal(o.toString()));
		return super.format(o);
	}
}
