/*
 * Amount report field giving the agency's share of an order transaction set's overage; AmountField
 * supplies its totaling and sorting.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;

/**
 * Agency share of the overage of the order.
 */
public class OverageSplit extends AmountField
{
	public String getName()
	{
		return "OverageSplit";
	}

	public String getDescription()
	{
		return "Agency share of the overage";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Other sources give null, which AmountField.add counts as nothing.
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getTotalOverageSplit();
	}
}
