/*
 * Amount report field giving the part of an order's total overage credited to the current user's
 * assigned territory.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Overage of the order credited to the user's territory.
 */
public class TerritoryOverageCredit extends AmountField
{
	public String getName()
	{
		return "TerritoryOverageCredit";
	}

	public String getDescription()
	{
		return "Overage credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The overage is multiplied by that territory's credit, so 300 with a credit of 0.5 gives
		// 150.
		return tset.getTotalOverage().multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
