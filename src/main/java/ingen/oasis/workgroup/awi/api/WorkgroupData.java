/*
 * Finds the workgroup that created the quote, purchase order or invoice named by the request's
 * "uri" and returns that workgroup's ID and description under WorkgroupData.selectedWorkgroup. The
 * URI has its page ID trimmed and is resolved to its first transaction object, and that object's
 * create territory ID is then looked up as a territory.
 */
package ingen.oasis.workgroup.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.sql.DBObject;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class WorkgroupData extends BaseAxiosApi
{
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception
	{
		try
		{
			JObject jData=new JObject();
			
			String uriTrimmed=jRequest.getStringForKey("uri");
			if(!NString.isBlank(uriTrimmed))
			{
				// Only a non-blank URI is trimmed; a blank or missing one is passed on as it is.
				uriTrimmed=URIToObject.trimPageId(uriTrimmed);
			}

			URIToObject uto=new URIToObject(uriTrimmed);
			DBObject dbo=uto.getFirstTransactionDBO(ctx.getUserContext());

			JObject selectedWorkgroup=new JObject();
			
			// Stays null for any other object type or when nothing resolves, which leaves
			// selectedWorkgroup as an empty object rather than omitting it.
			CHSC_TERRITORY workgroup=null;
			if(dbo!=null && dbo instanceof CHSC_QUOTE){
				CHSC_QUOTE quote=(CHSC_QUOTE) dbo;
				workgroup=CHSC_TERRITORY.getTerritory(ctx.getUserContext(), quote.getCreateTerritoryID());
			}else if(dbo!=null && dbo instanceof CHSC_PO){
				CHSC_PO po=(CHSC_PO) dbo;
				workgroup =CHSC_TERRITORY.getTerritory(ctx.getUserContext(), po.getCreateTerritoryID());
			}else if (dbo!=null && dbo instanceof CHSC_INVOICE){
				CHSC_INVOICE inv=(CHSC_INVOICE) dbo;
				workgroup=CHSC_TERRITORY.getTerritory(ctx.getUserContext(), inv.getCreateTerritoryID());
			}
			
			if(workgroup!=null)
			{
				selectedWorkgroup.set("WorkgroupID",workgroup.getTerritoryID());
				selectedWorkgroup.set("CompanyName",workgroup.getDescription());
			}
			
			jData.set("selectedWorkgroup",selectedWorkgroup);
			jResponse.set("WorkgroupData",jData);
			
		}
		catch(Exception ex)
		{
			// Failures are logged and reported under an "error" key instead of being thrown, so
			// the caller still receives jResponse.
			Debug.getInstance().log("Error getting workgroup data........");
			Debug.getInstance().log(ex);
			jResponse.set("error","Error getting workgroup data........");
		}
		return jResponse;
	}

}
