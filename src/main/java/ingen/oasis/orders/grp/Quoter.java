/*
 * Report text field giving the full name of the user recorded as quoter on an order.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_USERS;

/**
 * The order's quoter.
 */
public class Quoter extends TextField
{
	public String getName()
	{
		return "Quoter";
	}

	public String getDescription()
	{
		return "The order's quoter";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Any source other than an order transaction set gives no value.
		if (!(oSource instanceof ITransactionSet))
			return null;
		CHSC_PO po = ((ITransactionSet)oSource).getCustomerPO();
		// Only the user ID is stored on the order; the name comes from CHSC_USERS.
		return CHSC_USERS.getUserFullName(context, po.getQuoterUserID());
	}

	public Object getExampleValue()
	{
		return "Lee Jones";
	}
}
