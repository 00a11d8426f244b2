/*
 * Works out the part of an invoiced sell amount that is credited to the current user's territory,
 * as an amount field over a TransactionSet; any other source yields null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Invoiced amount credited to the user's territory.
 */
public class TerritorySalesCredit extends AmountField
{
	public String getName()
	{
		return "TerritorySalesCredit";
	}

	public String getDescription()
	{
		return "Invoiced amount credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The sell amount is multiplied by the assigned territory's credit; for example, 1000 with
		// a credit of 0.1 gives 100.
		return tset.getSellAmount().multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
