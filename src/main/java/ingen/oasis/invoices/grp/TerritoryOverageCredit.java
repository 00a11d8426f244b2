/*
 * Works out the part of an invoice's overage that is credited to the current user's territory, as
 * an amount field over a TransactionSet; any other source yields null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Overage invoiced credited to the user's territory.
 */
public class TerritoryOverageCredit extends AmountField
{
	public String getName()
	{
		return "TerritoryOverageCredit";
	}

	public String getDescription()
	{
		return "Overage invoiced credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The overage is multiplied by the assigned territory's credit; for example, an overage of
		// 200 with a credit of 0.5 gives 100.
		return tset.getOverage().multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
