/*
 * Amount report field giving the part of an order's agency earnings credited to the current user's
 * assigned territory.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Agency earnings of the order credited to the user's territory.
 */
public class TerritoryEarningsCredit extends AmountField
{
	public String getName()
	{
		return "TerritoryEarningsCredit";
	}

	public String getDescription()
	{
		return "Agency earnings credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The earnings are multiplied by that territory's credit, so earnings of 800 with a credit
		// of 0.5 give 400.
		return tset.getEarnings().multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
