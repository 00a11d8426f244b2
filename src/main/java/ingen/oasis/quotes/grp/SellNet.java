/*
 * Supplies the quote's net total as a report amount; QuoteTotals sums each counted line's net at
 * the quote's quantities, and net ignores the level passed.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * The quote's total at the manufacturers' net prices.
 */
public class SellNet extends AmountField
{
	public String getName()
	{
		return "SellNet";
	}

	public String getDescription()
	{
		return "Sell Net";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		return ts.getTotals().getTotalNet(0);
	}
}
