package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * What the agency earns on the quote at price level 2.
 */
public class L2Earnings extends AmountField
{
	public String getName()
	{
		return "L2Earnings";
	}

	public String getDescription()
	{
		return "Level 2 Earnings";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		// Reads level 2 of the quote set's totals; L1Earnings and L3Earnings differ only in this
		// argument.
		return ts.getTotals().getTotalEarnings(2);
	}
}
