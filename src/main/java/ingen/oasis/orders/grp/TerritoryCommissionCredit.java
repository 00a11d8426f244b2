/*
 * Amount report field giving the part of an order's total commission credited to the current
 * user's assigned territory.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Commission of the order credited to the user's territory.
 */
public class TerritoryCommissionCredit extends AmountField
{
	public String getName()
	{
		return "TerritoryCommissionCredit";
	}

	public String getDescription()
	{
		return "Commission credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The total is multiplied by that territory's credit, so a commission of 500 with a credit
		// of 0.4 gives 200.
		return tset.getTotalCommission().multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
