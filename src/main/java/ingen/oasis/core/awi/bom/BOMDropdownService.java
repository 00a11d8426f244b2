/*
 * Routes a request by its "api" query parameter. Only "GetDropdownOptions" is handled, and it is
 * passed to DropdownOptions, whose result replaces the response. A blank or unknown value returns
 * the incoming response unchanged.
 */
package ingen.oasis.core.awi.bom;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class BOMDropdownService extends BaseAxiosApi{

	private String API_KEY = "api";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		//GetParams
		String strAPI = getAPI(ctx);
		
		// A blank or missing "api" parameter skips the switch, so the caller gets back the
		// response it passed in.
		if (!NString.blank(strAPI)) {
			switch(strAPI){
				case "GetDropdownOptions":
					DropdownOptions dropOptions = new DropdownOptions();
					jResponse = dropOptions.process(ctx, mon, jResponse, jRequest, mm);
					break;
			}
		}	
		return jResponse;
	}
	
	private String getAPI(APIContext ctx){
		String strAPI = getQueryParam(ctx, API_KEY);
		return strAPI;
	}

}
