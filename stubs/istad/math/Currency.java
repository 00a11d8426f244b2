// Stand-in for the istad.math library: an amount of money in a currency.
package istad.math;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Currency
{
	BigDecimal bdAmount;
	String strCurrency;

	public Currency(BigDecimal bdAmount, String strCurrency)
	{
		this.bdAmount = bdAmount == null ? BigDecimal.ZERO : bdAmount;
		this.strCurrency = strCurrency == null ? "USD" : strCurrency;
	}

	public BigDecimal getAmount()
	{
		return bdAmount;
	}

	/** The amount as plain text, e.g. "1234.50". */
	@Override
	public String toString()
	{
		return bdAmount.toPlainString();
	}

	/** "$1,234.50 USD". */
	public String formatSymbol()
	{
		return new DecimalFormat("$#,##0.##;-$#,##0.##").format(bdAmount) + " " + strCurrency;
	}
}
