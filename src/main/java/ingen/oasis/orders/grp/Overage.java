/*
 * Amount report field giving an order transaction set's total overage; AmountField supplies its
 * totaling and sorting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Overage of the order.
 */
public class Overage extends AmountField
{
	public String getName()
	{
		return "Overage";
	}

	public String getDescription()
	{
		return "Overage";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Other sources give null, which AmountField.add counts as nothing.
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getTotalOverage();
	}
}
