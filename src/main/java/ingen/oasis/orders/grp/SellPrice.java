/*
 * Amount report field giving an order transaction set's total sell price; AmountField supplies its
 * totaling and sorting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Sell price of the order.
 */
public class SellPrice extends AmountField
{
	public String getName()
	{
		return "SellPrice";
	}

	public String getDescription()
	{
		return "Sell price";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Other sources give null, which AmountField.add counts as nothing.
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getTotalSellPrice(false);
	}
}
