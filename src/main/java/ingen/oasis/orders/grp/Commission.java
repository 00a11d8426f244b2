/*
 * Amount report field giving an order transaction set's total commission; AmountField supplies its
 * totaling and sorting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Commission of the order.
 */
public class Commission extends AmountField
{
	public String getName()
	{
		return "Commission";
	}

	public String getDescription()
	{
		return "Commission";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Other sources give null, which AmountField.add counts as nothing when totaling.
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getTotalCommission();
	}
}
