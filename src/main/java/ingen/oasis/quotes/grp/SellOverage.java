package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * What the quote's commissioned lines sell for above their net prices.
 */
public class SellOverage extends AmountField
{
	public String getName()
	{
		return "SellOverage";
	}

	public String getDescription()
	{
		return "Sell Overage";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		// Overage at level 0 for the quote's own quantities, with the full amount credited.
		return ts.getTotals().getTotalOverage(0);
	}
}
