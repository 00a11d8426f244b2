/*
 * Supplies the sell-level overage split credited to the quote's sales splits, using its own
 * QuoteTotals with the summed split percent as share; with no splits that share is null and the
 * whole overage split is reported.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTotals;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * The overage split credited to the quote's sales accounts (its sales splits).
 */
public class SellTerritoryOverageSplit extends AmountField
{
	public String getName()
	{
		return "SellTerritoryOverageSplit";
	}

	public String getDescription()
	{
		return "Sell Territory Overage Split";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		return new QuoteTotals(ts.getRows(), null, null, ts.getTerritoryShare()).getTotalOverageSplit(0);
	}
}
