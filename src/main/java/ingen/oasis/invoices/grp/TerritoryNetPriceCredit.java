/*
 * Works out the part of an invoice's net price that is credited to the current user's territory,
 * as an amount field over a TransactionSet; any other source yields null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Net price invoiced credited to the user's territory.
 */
public class TerritoryNetPriceCredit extends AmountField
{
	public String getName()
	{
		return "TerritoryNetPriceCredit";
	}

	public String getDescription()
	{
		return "Net price invoiced credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The net price is multiplied by the assigned territory's credit; for example, 1200 with a
		// credit of 0.25 gives 300.
		return tset.getNetPrice().multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
