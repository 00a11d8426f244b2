/*
 * Sends a request to one of three handlers chosen by the "api" query parameter, passing the same
 * context, request and response object. It returns whatever that handler returns. A blank or
 * unknown value throws rather than returning an error entry, unlike the handlers, which catch and
 * report their own failures.
 */
package ingen.oasis.users.awi.creator.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class NewUserAPIHandler extends BaseAxiosApi
{
	private String API_KEY = "api";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strAPI = getAPI(ctx);
		
		if(NString.blank(strAPI) == false)
		{
			switch (strAPI)
			{
				case "DefaultUserCreation":
					DefaultUserCreation defaultUser = new DefaultUserCreation();
					jResponse = defaultUser.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "CreateNewUser":
					CreateNewUser create = new CreateNewUser();
					jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "ValidateUserID":
					ValidateUserID validate = new ValidateUserID();
					jResponse = validate.process(ctx, mon, jResponse, jRequest, mm);
					break;
				default:
					throw new Exception("No api available for " + strAPI);
			}
		}
		else
		{
			throw new Exception("Must provide api parameter");
		}
		return jResponse;
	}
	
	public String getAPI(APIContext ctx)
	{
		String strAPI = getQueryParam(ctx,API_KEY);
		
		return strAPI;
	}
}
