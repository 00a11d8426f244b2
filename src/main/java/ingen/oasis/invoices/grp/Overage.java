/*
 * Report field for the whole overage on the invoice, not the agency's split share, taken from its
 * total overage with null read as zero; other sources give null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Overage invoiced.
 */
public class Overage extends AmountField
{
	public String getName()
	{
		return "Overage";
	}

	public String getDescription()
	{
		return "Overage invoiced";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getOverage();
	}
}
