/*
 * Report text field giving the PO number of an order.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

/**
 * The order's number.
 */
public class PONumber extends TextField
{
	public String getName()
	{
		return "PONumber";
	}

	public String getDescription()
	{
		return "The order's number";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Any source other than an order transaction set gives no value; the number is read
		// straight from the order record.
		if (!(oSource instanceof ITransactionSet))
			return null;
		CHSC_PO po = ((ITransactionSet)oSource).getCustomerPO();
		return po.getPONumber();
	}

	public Object getExampleValue()
	{
		return "PO-10234";
	}
}
