// Stand-in for the istad.chs.datatransfer library: the transfer of a request for quote.
package istad.chs.datatransfer;

import istad.chs.UserContext;

public class RFQEnvelope extends Transaction
{
	public RFQEnvelope(UserContext context, Object rfq, String strMessages)
	{
		super(context, "RFQ", rfq, strMessages);
	}
}
