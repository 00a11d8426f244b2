package ingen.oasis.quotes.grp;

import ingen.oasis.quotes2.QuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTotals;

import istad.chs.UserContext;

import java.math.BigDecimal;

/**
 * The net total credited to the quote's sales accounts (its sales splits).
 */
public class SellTerritoryNet extends AmountField
{
	public String getName()
	{
		return "SellTerritoryNet";
	}

	public String getDescription()
	{
		return "Sell Territory Net";
	}

	protected BigDecimal getAmount(UserContext context, QuoteTransactionSet ts) throws Exception
	{
		// Fresh totals that apply the split share. A null share, meaning no splits, credits the
		// whole net.
		return new QuoteTotals(ts.getRows(), null, null, ts.getTerritoryShare()).getTotalNet(0);
	}
}
