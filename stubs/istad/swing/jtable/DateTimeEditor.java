// Stand-in for the istad.swing library: a JTable cell editor and renderer for dates with their time.
package istad.swing.jtable;

import istad.print.Styles;

import java.util.Date;

public class DateTimeEditor extends DateEditor
{
	@Override
	protected String format(Object o)
	{
		if (o instanceof Date) return Styles.getInstance().DTFormat((Date) o);
		return super.format(o);
	}

	@Override
	protected String getPattern()
	{
		return "MM/dd/yyyy hh:mm a";
	}
}
