/*
 * Routes a request to one of six handlers by the value of the api query parameter. Each case
 * builds a fresh handler and passes all arguments through, and the handler's returned JSON becomes
 * the response. A blank api value, or a name not in the switch, throws instead of returning a
 * response.
 */
package ingen.oasis.users.awi.editor.edit.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class EditUserAPIHandler extends BaseAxiosApi {

	/**
	 * Its value selects the handler. Names match case-sensitively because a String switch compares
	 * with equals.
	 */
	private String API_KEY = "api";

	//-----------------------------------------------------------------------------------------------------------
	/**
	 * process
	 * @param ctx APIContext
	 * @param mon IMonitor
	 * @param jResponse JObject
	 * @param jRequest JObject
	 * @param mm MimeMessage
	 * @return JObject
	 * @throws Exception
	 */
	public JObject process(APIContext ctx,
						   IMonitor mon,
						   JObject jResponse,
						   JObject jRequest,
						   MimeMessage mm) throws Exception {

		String strAPI = getAPI(ctx);
	
		// The blank check also keeps null out of the switch, where a null String would throw
		// NullPointerException.
		if (!NString.blank(strAPI)) {
			switch (strAPI) {
				case "UserInformation":
					UserInformation userInfo = new UserInformation();
					jResponse = userInfo.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "UpdateUser":
					UpdateUser update = new UpdateUser();
					jResponse = update.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GenerateToken":
					GenerateToken generate = new GenerateToken();
					jResponse = generate.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "DeleteToken":
					DeleteToken delete = new DeleteToken();
					jResponse = delete.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "GenerateSupportToken":
					GenerateSupportToken generateSupport = new GenerateSupportToken();
					jResponse = generateSupport.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "DeleteSupportToken":
					DeleteSupportToken deleteSupport = new DeleteSupportToken();
					jResponse = deleteSupport.process(ctx, mon, jResponse, jRequest, mm);
					break;
				default:
					// Unknown names end here, for example "deletetoken" in the wrong case. This
					// method lets the exception reach its caller rather than writing an error
					// field.
					throw new Exception("No api available for " + strAPI);
				
			}
			return jResponse;
		}
		throw new Exception("Must provide api parameter");
	}
	
	//-----------------------------------------------------------------------------------------------------------
	public String getAPI(APIContext ctx) {
		return getQueryParam(ctx, API_KEY);
	}

}
