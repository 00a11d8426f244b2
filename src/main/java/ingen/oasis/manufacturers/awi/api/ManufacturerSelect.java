/*
 * Routes a request to one of the two manufacturer selection handlers, named by the api query
 * parameter. It passes the same context, request and response through and returns whatever that
 * handler returns.
 */
package ingen.oasis.manufacturers.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ManufacturerSelect extends BaseAxiosApi
{
		private String API_KEY = "api";

		@Override
		public JObject process(
			APIContext 					ctx, 
			IMonitor					mon,
			JObject						jResponse,
			JObject 					jRequest,
			MimeMessage 				mm
		) throws Exception
		{
			String strAPI = getAPI(ctx);
			if (!NString.blank(strAPI)) 
			{
				switch (strAPI)
				{
					case "ManufacturerSelection":
					{
						ManufacturerSelection mfg = new ManufacturerSelection();
						jResponse = mfg.process(ctx, mon, jResponse, jRequest, mm);
					}
					break;
	
					case "ManufacturerContactSelection":
					{
						ManufacturerContactSelection cont = new ManufacturerContactSelection();
						jResponse = cont.process(ctx, mon, jResponse, jRequest, mm);
					}
					break;
	
					// An unknown api name here, and a blank one below, both end the request with
					// an exception rather than an error key in the response.
					default:
						throw new Exception("No api available for " + strAPI);
				}
			
				return jResponse;
			}

			throw new Exception("Must provide api parameter");		
		}

		public String getAPI(APIContext ctx) 
		{
			return getQueryParam(ctx, API_KEY);
		}
}
