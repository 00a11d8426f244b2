/*
 * Report field for the net price invoiced. TransactionSet multiplies each invoice line's quantity
 * by its net price, with nulls as zero, and sums the results; other sources give null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Net price invoiced.
 */
public class NetPrice extends AmountField
{
	public String getName()
	{
		return "NetPrice";
	}

	public String getDescription()
	{
		return "Net price invoiced";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getNetPrice();
	}
}
