/*
 * Supplies the quote's commission at sell level (level 0) as a report amount, summed line by line
 * by QuoteTotals over the counted lines, with no share applied.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * The commission on the quote's commissioned lines.
 */
public class SellCommission extends AmountField
{
	public String getName()
	{
		return "SellCommission";
	}

	public String getDescription()
	{
		return "Sell Commission";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		return ts.getTotals().getTotalCommission(0);
	}
}
