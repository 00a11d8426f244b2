// Stand-in for the istad.swing library: a JTable cell editor and renderer for money, $1,234.50.
package istad.swing.jtable;

import istad.print.Styles;

import java.math.BigDecimal;

public class CurrencyEditor extends NumberEditor
{
	@Override
	protected String format(Object o)
	{
		if (o instanceof Number) return Styles.getInstance().CFormat(new BigDecimal(o.toString()));
		return super.format(o);
	}
}
