/*
 * Report field for the invoiced amount, taken from the invoice's total price with null read as
 * zero; sources other than an invoice TransactionSet give null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Invoiced amount.
 */
public class InvoiceSellAmount extends AmountField
{
	public String getName()
	{
		return "InvoiceSellAmount";
	}

	public String getDescription()
	{
		return "Invoiced amount";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getSellAmount();
	}
}
