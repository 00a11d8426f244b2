/*
 * Exposes the overage split held by an invoice's transaction set as an amount field named
 * OverageSplit; getValue reads it straight from the TransactionSet and yields null for any other
 * kind of source object.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Agency share of the invoiced overage.
 */
public class OverageSplit extends AmountField
{
	public String getName()
	{
		return "OverageSplit";
	}

	public String getDescription()
	{
		return "Agency share of the invoiced overage";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getOverageSplit();
	}
}
