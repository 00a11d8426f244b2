package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * What the agency earns on the quote at price level 3.
 */
public class L3Earnings extends AmountField
{
	public String getName()
	{
		return "L3Earnings";
	}

	public String getDescription()
	{
		return "Level 3 Earnings";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		// Reads level 3 of the quote set's totals; L1Earnings and L2Earnings differ only in this
		// argument.
		return ts.getTotals().getTotalEarnings(3);
	}
}
