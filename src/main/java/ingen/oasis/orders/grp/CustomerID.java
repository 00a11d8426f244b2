/*
 * Report text field giving the distributor ID of an order's customer.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

/**
 * The order's customer ID.
 */
public class CustomerID extends TextField
{
	public String getName()
	{
		return "CustomerID";
	}

	public String getDescription()
	{
		return "The order's customer ID";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Any source other than an order transaction set gives no value.
		if (!(oSource instanceof ITransactionSet))
			return null;
		CHSC_PO po = ((ITransactionSet)oSource).getCustomerPO();
		// Returns the raw ID, where the Customer field looks up the name.
		return po.getDistributorID();
	}

	public Object getExampleValue()
	{
		return "C1001";
	}
}
