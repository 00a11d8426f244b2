/*
 * Supplies the quote's total price at level 1 as a report amount, summed by QuoteTotals over the
 * counted lines at the quote's own quantities, with no share applied.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * The quote's total at price level 1.
 */
public class Level1 extends AmountField
{
	public String getName()
	{
		return "Level1";
	}

	public String getDescription()
	{
		return "Level 1";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		return ts.getTotals().getTotalSellPrice(1);
	}
}
