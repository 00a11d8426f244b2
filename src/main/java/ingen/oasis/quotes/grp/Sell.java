/*
 * Supplies the quote's sell total as a report amount: QuoteTotals at level 0 over the counted
 * lines, at the quote's quantities and full share.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * The quote's total at its sell price.
 */
public class Sell extends AmountField
{
	public String getName()
	{
		return "Sell";
	}

	public String getDescription()
	{
		return "Sell";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		return ts.getTotals().getTotalSellPrice(0);
	}
}
