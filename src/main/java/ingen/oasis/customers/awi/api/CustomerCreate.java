/*
 * Creates a customer from a Customer object whose CustomerHeader carries CustomerID and
 * CustomerName, then reuses the update processing inherited from CustomerUpdate to fill it in.
 */
package ingen.oasis.customers.awi.api;

import ingen.oasis.customers.awi.api.cts.CustomerData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import norian.json.JBigArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class CustomerCreate extends CustomerUpdate
{

	/* (non-Javadoc)
	 * @see ingen.oasis.interapp.api.IProcessAPI#process(ingen.oasis.interapp.api.APIContext, ingen.oasis.interapp.api.IMonitor, norian.json.JObject, norian.json.JObject, norian.mime.MimeMessage)
	 */
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		UserContext context = ctx.getUserContext();
		JObject 	jCust = jRequest.getObjectForKey("Customer");
		JObject		jHead = (jCust == null) ? null : jCust.getObjectForKey("CustomerHeader");
		String		strDistributorID = (jHead == null) ? "" : jHead.getStringForKey("CustomerID");
		String		strDistName = (jHead == null) ? "" : jHead.getStringForKey("CustomerName");

		// Checks run in order and only the first failure is written to Error; a missing header
		// leaves ID and name empty, so it is reported as a missing ID.
		if( jCust == null )
		{
			jResponse.set("Error", "Missing required object Customer in the payload");
		} else if( strDistributorID.isEmpty() )
		{
			jResponse.set("Error", "Missing required object ID in the payload" );
		} else if( strDistName.isEmpty() )
		{
			jResponse.set("Error", "Missing required object Name in the payload" );
		} else {
			// The result array is attached to the response before processing, so whatever
			// processUpdates adds to it is returned under Customer.
			JBigArray aLR = new JBigArray();
			jResponse.set("Customer", aLR);

			CustomerData cd = new CustomerData( context, strDistributorID, strDistName, true  );
			processUpdates(cd, jRequest, jResponse, aLR);
		}
		return jResponse;
	}
}
