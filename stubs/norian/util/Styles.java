// Stand-in for the norian.util library: the display formats for money, numbers, percents and dates.
package norian.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Styles
{
	static Styles one;

	public static synchronized Styles getInstance()
	{
		if (one == null)
			one = new Styles();
		return one;
	}

	String format(String strPattern, Object o)
	{
		if (o == null)
			return "-";
		return new DecimalFormat(strPattern).format(o);
	}

	/** Money: $1,234.56, negative as -$1,234.56, null as "-". */
	public String CFormat(BigDecimal bd)
	{
		return format("$#,##0.00;-$#,##0.00", bd);
	}

	/** Money; with bZeroForNull a null amount shows as $0.00. */
	public String CFormat(BigDecimal bd, boolean bZeroForNull)
	{
		return CFormat(bd == null && bZeroForNull ? BigDecimal.ZERO : bd);
	}

	public String NFormat(BigDecimal bd)
	{
		return format("#,##0.##", bd);
	}

	public String NFormat(double d)
	{
		return format("#,##0.##", d);
	}

	/** A ratio as a whole percent: 0.15 gives 15%. */
	public String PFormat(BigDecimal bd)
	{
		return format("#,##0%", bd);
	}

	public String PFormat(double d)
	{
		return format("#,##0%", d);
	}

	/** A percent already multiplied by 100: 15 gives 15%. */
	public String PFormat100(BigDecimal bd)
	{
		return bd == null ? "-" : PFormat(bd.movePointLeft(2));
	}

	/** A ratio as a percent with two decimals: 0.15 gives 15.00%. */
	public String P2Format(BigDecimal bd)
	{
		return format("#,##0.00%", bd);
	}

	public String P2Format100(BigDecimal bd)
	{
		return bd == null ? "-" : P2Format(bd.movePointLeft(2));
	}

	String format(String strPattern, Date date)
	{
		return date == null ? "-" : new SimpleDateFormat(strPattern).format(date);
	}

	public String DFormat(Date date)
	{
		return format("MM/dd/yyyy", date);
	}

	public String DTFormat(Date date)
	{
		return format("MM/dd/yyyy hh:mm aa", date);
	}

	public String DFormatTime(Date date)
	{
		return format("hh:mm aa", date);
	}
}
