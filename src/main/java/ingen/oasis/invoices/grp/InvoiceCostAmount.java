/*
 * Report field for the cost of the invoiced goods. TransactionSet multiplies each invoice line's
 * quantity by the cost on its order line and sums the results; rows that are not invoice sets give
 * null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Cost of the invoiced goods.
 */
public class InvoiceCostAmount extends AmountField
{
	public String getName()
	{
		return "InvoiceCostAmount";
	}

	public String getDescription()
	{
		return "Cost of the invoiced goods";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getCostAmount();
	}
}
