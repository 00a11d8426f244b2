// Stand-in for the istad.swing library: a JTable cell editor and renderer for numbers, right aligned with grouping.
package istad.swing.jtable;

import istad.print.Styles;

import java.math.BigDecimal;

import javax.swing.SwingConstants;

public class NumberEditor extends TextEditor
{
	@Override
	protected String format(Object o)
	{
		if (o instanceof Number) return Styles.getInstance().NFormat(new BigDecimal(o.toString()));
		return super.format(o);
	}

	/** Blank or unreadable text gives null. */
	@Override
	protected Object parse(String str)
	{
		try
		{
			return new BigDecimal(str.replaceAll("[$,%\\s]", ""));
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}

	@Override
	protected int getAlignment()
	{
		return SwingConstants.RIGHT;
	}
}
