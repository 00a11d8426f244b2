// Stand-in for the norian.math library: null-tolerant BigDecimal arithmetic and parsing.
package norian.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BDMath
{
	static BigDecimal zero(BigDecimal bd)
	{
		return bd == null ? BigDecimal.ZERO : bd;
	}

	/** Adds; a null counts as zero. */
	public static BigDecimal add(BigDecimal bd1, BigDecimal bd2)
	{
		return zero(bd1).add(zero(bd2));
	}

	public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3)
	{
		return add(add(bd1, bd2), bd3);
	}

	/** Adds and rounds the sum to nScale decimals. */
	public static BigDecimal add(BigDecimal bd1, BigDecimal bd2, BigDecimal bd3, int nScale)
	{
		return add(bd1, bd2, bd3).setScale(nScale, RoundingMode.HALF_UP);
	}

	public static BigDecimal subtract(BigDecimal bd1, BigDecimal bd2)
	{
		return zero(bd1).subtract(zero(bd2));
	}

	public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2)
	{
		return zero(bd1).multiply(zero(bd2));
	}

	/** bd1 / bd2 rounded to nScale decimals; null when either is missing or bd2 is zero. */
	public static BigDecimal divide(BigDecimal bd1, BigDecimal bd2, int nScale)
	{
		if (bd1 == null || bd2 == null || bd2.signum() == 0)
			return null;
		return bd1.divide(bd2, nScale, RoundingMode.HALF_UP);
	}

	public static boolean equal(BigDecimal bd1, BigDecimal bd2)
	{
		return zero(bd1).compareTo(zero(bd2)) == 0;
	}

	public static boolean greaterThan(BigDecimal bd1, BigDecimal bd2)
	{
		return zero(bd1).compareTo(zero(bd2)) > 0;
	}

	public static boolean isZero(BigDecimal bd)
	{
		return zero(bd).signum() == 0;
	}

	public static boolean isPositive(BigDecimal bd)
	{
		return zero(bd).signum() > 0;
	}

	/**
	 * The number in plain text, or in text as Styles formats it ("$1,234.50", "12.50%"), which the
	 * report totals read back; null when the text is blank or not a number.
	 */
	public static BigDecimal convert(String str)
	{
		if (str == null)
			return null;
		try
		{
			return new BigDecimal(str.trim());
		}
		catch (NumberFormatException ex)
		{
			return str.replaceAll("[$,%()\\s]", "").length() < str.length() ? convertFromDecimalFormat(str) : null;
		}
	}

	/** The number in formatted text such as "$1,234.50", "12.5%" or "(30.00)"; null when there is none. */
	public static BigDecimal convertFromDecimalFormat(String str)
	{
		if (str == null)
			return null;
		str = str.trim();
		boolean bNegative = str.startsWith("(") && str.endsWith(")");
		str = str.replaceAll("[$,%()\\s]", "");
		BigDecimal bd = convert(str);
		return bd != null && bNegative ? bd.negate() : bd;
	}
}
