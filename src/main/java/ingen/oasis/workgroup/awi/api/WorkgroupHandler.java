/*
 * Routes a request to the workgroup API named by the "api" query parameter. Only
 * "GetWorkgroupData" is handled, and any other or blank name returns the response untouched.
 */
package ingen.oasis.workgroup.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class WorkgroupHandler extends BaseAxiosApi
{
	private String API_KEY = "api";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res,
			JObject req, MimeMessage mime) throws Exception {

		try
		{
			String strAPI=getAPI(context);
			if (!NString.blank(strAPI))
			{
				switch(strAPI)
				{
				case "GetWorkgroupData":
					WorkgroupData data=new WorkgroupData();
					res=data.process(context, mon, res, req, mime);
					break;
				}
			}
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
			// Exceptions become an "Error" text and an "ErrorMessage" stack trace on the response
			// rather than propagating.
			res.set("Error","Error getting configuration data: "+ex.toString());
			res.set("ErrorMessage",Debug.getInstance().getStackTrace(ex));
		}		
		return res;
	}

	private String getAPI(APIContext ctx)
	{

		return getQueryParam(ctx, API_KEY);
	}


}
