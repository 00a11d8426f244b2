/*
 * Reports the cost total of a quote's lines as an amount field. AmountField wraps it as a Currency
 * and adds it up for totals.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * What the quote's lines cost the agency.
 */
public class Cost extends AmountField
{
	public String getName()
	{
		return "Cost";
	}

	public String getDescription()
	{
		return "Cost";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		return ts.getTotals().getTotalCost();
	}
}
