/*
 * Supplies the agency's overage split at sell level as a report amount, summed by QuoteTotals over
 * the counted lines at the quote's quantities and full share.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * The agency's part of the quote's overage.
 */
public class SellOverageSplit extends AmountField
{
	public String getName()
	{
		return "SellOverageSplit";
	}

	public String getDescription()
	{
		return "Sell Overage Split";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		return ts.getTotals().getTotalOverageSplit(0);
	}
}
