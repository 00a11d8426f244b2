/*
 * Amount report field giving an order transaction set's total landed cost; AmountField supplies
 * its totaling and sorting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Landed cost of the order.
 */
public class LandedCost extends AmountField
{
	public String getName()
	{
		return "LandedCost";
	}

	public String getDescription()
	{
		return "Landed cost";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Other sources give null, which AmountField.add counts as nothing.
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getTotalCost();
	}
}
