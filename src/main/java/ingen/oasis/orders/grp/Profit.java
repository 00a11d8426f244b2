/*
 * Amount report field giving an order transaction set's profit; AmountField supplies its totaling
 * and sorting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Profit of the order.
 */
public class Profit extends AmountField
{
	public String getName()
	{
		return "Profit";
	}

	public String getDescription()
	{
		return "Profit";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Other sources give null, which AmountField.add counts as nothing.
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getProfit();
	}
}
