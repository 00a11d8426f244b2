// Stand-in for the istad.print library: the shared number, currency, percent and date formats.
package istad.print;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Styles
{
	static Styles one;

	public static synchronized Styles getInstance()
	{
		if (one == null) one = new Styles();
		return one;
	}

	// DecimalFormat and SimpleDateFormat are not thread safe, so each call makes its own.

	/** Currency with two decimals, for example $1,234.50; null gives "". */
	public String CFormat(BigDecimal bd)
	{
		return CFormat(bd, false);
	}

	/** As CFormat, but a null value is shown as $0.00 when bZeroForNull is set. */
	public String CFormat(BigDecimal bd, boolean bZeroForNull)
	{
		if (bd == null)
		{
			if (!bZeroForNull) return "";
			bd = BigDecimal.ZERO;
		}
		return new DecimalFormat("$#,##0.00;-$#,##0.00").format(bd);
	}

	/** Plain number with grouping and up to two decimals. */
	public String NFormat(BigDecimal bd)
	{
		if (bd == null) return "";
		return new DecimalFormat("#,##0.##").format(bd);
	}

	public String NFormat(double d)
	{
		return new DecimalFormat("#,##0.##").format(d);
	}

	public String NFormat(long n)
	{
		return new DecimalFormat("#,##0").format(n);
	}

	/** A fraction as a percent, for example 0.125 gives 12.5%. */
	public String PFormat(BigDecimal bd)
	{
		if (bd == null) return "";
		return new DecimalFormat("#,##0.##%").format(bd);
	}

	public String PFormat(double d)
	{
		return new DecimalFormat("#,##0.##%").format(d);
	}

	/** A fraction as a percent with two decimals, for example 0.125 gives 12.50%. */
	public String P2Format(BigDecimal bd)
	{
		if (bd == null) return null;
		return new DecimalFormat("#,##0.00%").format(bd);
	}

	public String P2Format(double d)
	{
		return new DecimalFormat("#,##0.00%").format(d);
	}

	/** A value already on the 0 to 100 scale as a percent, for example 12.5 gives 12.5%. */
	public String PFormat100(BigDecimal bd)
	{
		if (bd == null) return "";
		return new DecimalFormat("#,##0.##").format(bd) + "%";
	}

	/** A value already on the 0 to 100 scale with two decimals, for example 12.5 gives 12.50%; null gives null. */
	public String P2Format100(BigDecimal bd)
	{
		if (bd == null) return null;
		return new DecimalFormat("#,##0.00").format(bd) + "%";
	}

	/** Date only, MM/dd/yyyy; null gives "". */
	public String DFormat(Date dt)
	{
		if (dt == null) return "";
		return new SimpleDateFormat("MM/dd/yyyy").format(dt);
	}

	/** Short date, MM/dd/yy; null gives "". */
	public String SDFormat(Date dt)
	{
		if (dt == null) return "";
		return new SimpleDateFormat("MM/dd/yy").format(dt);
	}

	/** Date and time to the minute. */
	public String DTFormat(Date dt)
	{
		if (dt == null) return "";
		return new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(dt);
	}

	/** Date and time to the second, 24-hour clock. */
	public String DFormatTime(Date dt)
	{
		if (dt == null) return "";
		return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(dt);
	}
}
