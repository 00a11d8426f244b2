/*
 * Exposes a transaction set's profit as an amount field named Profit; getValue returns null when
 * the source is not a TransactionSet, and otherwise the set's own profit figure.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Profit on the invoice.
 */
public class Profit extends AmountField
{
	public String getName()
	{
		return "Profit";
	}

	public String getDescription()
	{
		return "Profit on the invoice";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getProfit();
	}
}
