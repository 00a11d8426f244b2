/*
 * Handles an API request that creates a price list. It reads the manufacturer ID, list name and
 * description from the "PriceListHeader" object, checks them, and builds a PriceListData from
 * them. The header, line, level and exception steps then run through the processUpdates method
 * inherited from PriceListUpdate.
 */
package ingen.oasis.pricelists.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.pricelists.awi.api.plts.PriceListData;

import istad.chs.UserContext;

import norian.json.JBigArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class PriceListCreate extends PriceListUpdate {

public PriceListCreate()
	{
	super();
	}


@Override
public JObject process(
	APIContext ctx,
	IMonitor mon,
	JObject jResponse,
	JObject jRequest,
	MimeMessage mm
	) throws Exception
	{
	UserContext context = ctx.getUserContext();
	JObject jPL = jRequest.getObjectForKey("PriceList");
	if (jPL != null)
		{
		JObject jPLHeader = jPL.getObjectForKey("PriceListHeader");
		if (jPLHeader != null)
			{
			String strMFG = jPLHeader.getStringForKey("ManufacturerID");
			String strID  = jPLHeader.getStringForKey("PriceListName");
			String strDes = jPLHeader.getStringForKey("Description");
			// Fields are checked in order, and only the first empty one is reported.
			if (strMFG.isEmpty())
				jResponse.set("Error", "Missing required object manufacturerID in payload");
			else if (strID.isEmpty())
				jResponse.set("Error", "Missing required object partsListIDN in payload");
			else if (strDes.isEmpty())
				jResponse.set("Error", "Missing required object description in payload");
			else
				{
				JBigArray aLR = new JBigArray();
				// Results go under "Price List" here, while PriceListUpdate uses "PriceList".
				jResponse.set("Price List", aLR);

				PriceListData pld = new PriceListData(
					context,
					strMFG,
					strID,
					strDes
					);
				
				processUpdates(pld,jRequest,jResponse,aLR);
				}
			}
		}
	else
		jResponse.set("Error", "Missing required object name in payload");
	return jResponse;
	}
	
}
