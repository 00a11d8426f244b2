package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * What the agency earns on the quote at its sell price: markup, overage split and commission.
 */
public class SellEarnings extends AmountField
{
	public String getName()
	{
		return "SellEarnings";
	}

	public String getDescription()
	{
		return "Sell Earnings";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		// Earnings at level 0 over all counted lines, using the quote's quantities, with no split
		// share applied.
		return ts.getTotals().getTotalEarnings(0);
	}
}
