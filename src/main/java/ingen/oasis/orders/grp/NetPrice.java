/*
 * Amount report field giving an order transaction set's total net price; AmountField supplies its
 * totaling and sorting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Net price of the order.
 */
public class NetPrice extends AmountField
{
	public String getName()
	{
		return "NetPrice";
	}

	public String getDescription()
	{
		return "Net price";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Other sources give null, which AmountField.add counts as nothing.
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getTotalNetPrice();
	}
}
