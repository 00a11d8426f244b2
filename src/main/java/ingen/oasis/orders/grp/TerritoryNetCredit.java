/*
 * Amount report field giving the part of an order's total net price credited to the current user's
 * assigned territory.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Net price of the order credited to the user's territory.
 */
public class TerritoryNetCredit extends AmountField
{
	public String getName()
	{
		return "TerritoryNetCredit";
	}

	public String getDescription()
	{
		return "Net price credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The net price is multiplied by that territory's credit, so 1000 with a credit of 0.25
		// gives 250.
		return tset.getTotalNetPrice().multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
