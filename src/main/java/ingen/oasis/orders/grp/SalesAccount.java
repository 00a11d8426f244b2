/*
 * Report text field listing the IDs of the sales accounts credited on an order, joined with a
 * comma and space.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ISalesAccountCredit;

import istad.chs.UserContext;

/**
 * The sales accounts credited on the order, joined with ", ".
 */
public class SalesAccount extends TextField
{
	public String getName()
	{
		return "SalesAccount";
	}

	public String getDescription()
	{
		return "Sales Account";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Any source other than an order transaction set gives null.
		if (!(oSource instanceof ITransactionSet))
			return null;
		ITransactionSet tset = (ITransactionSet)oSource;
		StringBuilder sb = new StringBuilder();
		for (ISalesAccountCredit sac : tset.getSalesAccounts(tset.getCustomerPO()))
		{
			// The separator goes before every ID but the first, giving SALES1, SALES2; an order
			// with no credits gives an empty string, not null.
			if (sb.length() > 0)
				sb.append(", ");
			sb.append(sac.getAccountID());
		}
		return sb.toString();
	}

	public Object getExampleValue()
	{
		return "SALES1";
	}
}
