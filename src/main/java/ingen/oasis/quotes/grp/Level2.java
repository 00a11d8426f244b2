/*
 * Supplies the quote's total price at level 2 as a report amount, summed by QuoteTotals over the
 * counted lines at the quote's own quantities, with no share applied.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * The quote's total at price level 2.
 */
public class Level2 extends AmountField
{
	public String getName()
	{
		return "Level2";
	}

	public String getDescription()
	{
		return "Level 2";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		return ts.getTotals().getTotalSellPrice(2);
	}
}
