// Stand-in for the istad.chs.datatransfer library: the transfer of an order.
package istad.chs.datatransfer;

import istad.chs.UserContext;

public class OrderEnvelope extends Transaction
{
	public OrderEnvelope(UserContext context, Object order, String strMessages)
	{
		super(context, "Order", order, strMessages);
	}
}
