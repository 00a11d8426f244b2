/*
 * Amount report field giving the part of an order's sell price credited to the current user's
 * assigned territory.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Sell price of the order credited to the user's territory.
 */
public class TerritorySalesCredit extends AmountField
{
	public String getName()
	{
		return "TerritorySalesCredit";
	}

	public String getDescription()
	{
		return "Sell price credited to the user's territory";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		// The sell price is multiplied by that territory's credit, so 2000 with a credit of 0.1
		// gives 200.
		return tset.getTotalSellPrice(false).multiply(tset.getTerritoryCredit(context.getAssignedTerritoryID()));
	}
}
