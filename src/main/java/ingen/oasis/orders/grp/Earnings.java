/*
 * Amount report field giving an order transaction set's agency earnings; AmountField supplies its
 * totaling and sorting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Agency earnings of the order.
 */
public class Earnings extends AmountField
{
	public String getName()
	{
		return "Earnings";
	}

	public String getDescription()
	{
		return "Agency earnings";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Other sources give null, which AmountField.add counts as nothing.
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getEarnings();
	}
}
