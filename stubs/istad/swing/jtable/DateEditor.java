// Stand-in for the istad.swing library: a JTable cell editor and renderer for dates, MM/dd/yyyy.
package istad.swing.jtable;

import istad.print.Styles;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateEditor extends TextEditor
{
	@Override
	protected String format(Object o)
	{
		if (o instanceof Date) return Styles.getInstance().DFormat((Date) o);
		return super.format(o);
	}

	protected String getPattern()
	{
		return "MM/dd/yyyy";
	}

	/** Text that is not a date in the pattern gives null. */
	@Override
	protected Object parse(String str)
	{
		ParsePosition pp = new ParsePosition(0);
		Date dt = new SimpleDateFormat(getPattern()).parse(str.trim(), pp);
		return pp.getIndex() == str.trim().length() ? dt : null;
	}
}
