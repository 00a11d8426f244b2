package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * What the agency earns on the quote at price level 1.
 */
public class L1Earnings extends AmountField
{
	public String getName()
	{
		return "L1Earnings";
	}

	public String getDescription()
	{
		return "Level 1 Earnings";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		// Reads level 1 of the quote set's totals; L2Earnings and L3Earnings differ only in this
		// argument.
		return ts.getTotals().getTotalEarnings(1);
	}
}
