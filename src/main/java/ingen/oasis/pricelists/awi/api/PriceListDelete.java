/*
 * Deletes an existing parts list named by DBID, manufacturer ID and PriceListID. It acts only when
 * the header sets "DeleteListFlag" and the request carries no line or exception objects; otherwise
 * the response comes back with no deletion.
 */
package ingen.oasis.pricelists.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.pricelists.awi.api.plts.PriceListData;

import istad.chs.UserContext;

import norian.json.JBigArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class PriceListDelete implements IProcessAPI {

public PriceListDelete()
	{
	}


@Override
public JObject process(
	APIContext ctx,
	IMonitor mon,
	JObject response,
	JObject request,
	MimeMessage mm
	) throws Exception
	{
	UserContext context = ctx.getUserContext();
	JObject jPL = request.getObjectForKey("PriceList");
	if (jPL != null)
		{
		JObject jPLHeader = jPL.getObjectForKey("PriceListHeader");
		if (jPLHeader != null)
			{
			String strDBID  = jPLHeader.getStringForKey("DBID");
			Integer nID     = jPLHeader.getIntegerForKey("PriceListID");
			String strMFGID = jPLHeader.getStringForKey("ManufacturerID");
			if (strDBID.isEmpty())
				response.set("Error", "Missing required object DBID in the payload");
			else if (nID == null)
				response.set("Error", "Missing required object partsListIDN in payload");
			else if (jPL.getObjectForKey("PriceListLine") != null)
				{/* lines present: not a delete request */}
			else if (jPL.getObjectForKey("PriceListException") != null)
				{/* exceptions present: not a delete request */}
			else
				{
				boolean blnDelete = jPLHeader.getBooleanForKey("DeleteListFlag");
				// A false or absent flag returns the response without an error.
				if (blnDelete)
					{
					JBigArray aLR = new JBigArray();
					response.set("PriceList", aLR);
	
					PriceListData pld = new PriceListData(
						context,
						strMFGID,
						strDBID,
						nID
						);
					
					// If no list matches, the response holds only an empty "PriceList" array.
					if (pld.getList() != null)
						{
						// The delete runs on a connection taken from the PriceListData context.
						pld.getList().delete(pld.getCtxt().getAnyConnection());
						response.set("Price List","Succesfully deleted");
						}
					}
				}
			}
		}
	return response;
	}

}
