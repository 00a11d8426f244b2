/*
 * Report field for the commission on an invoice set, taken from the invoice's total commission
 * with null read as zero; any other source row gives null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.orders.grp.AmountField;

import istad.chs.UserContext;

/**
 * Commission invoiced.
 */
public class Commission extends AmountField
{
	public String getName()
	{
		return "Commission";
	}

	public String getDescription()
	{
		return "Commission invoiced";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		if (!(oSource instanceof TransactionSet))
			return null;
		TransactionSet tset = (TransactionSet)oSource;
		return tset.getCommission();
	}
}
