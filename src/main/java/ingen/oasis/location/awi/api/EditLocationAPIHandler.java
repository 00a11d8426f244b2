/*
 * Routes a location editing request to one of four handlers chosen by the "api" query parameter:
 * LocationInformation, UpdateLocation, ValidateLocationID or CreateLocation. Each case builds a
 * new handler, passes it the same arguments and returns whatever response it produces.
 */
package ingen.oasis.location.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class EditLocationAPIHandler extends BaseAxiosApi
{
	private String API_KEY = "api";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,
			JObject jRequest, MimeMessage mm) throws Exception
	{
		String strAPI = getAPI(ctx);
		// A blank api parameter, and any name not matched below, end in an exception rather than a
		// response. Matching is case-sensitive, so "updatelocation" falls to the default case.
		if (!NString.blank(strAPI)) {
			switch (strAPI) {
				case "LocationInformation":
					LocationInformation locationInfo = new LocationInformation();
					jResponse = locationInfo.process(ctx, mon, jResponse,
							jRequest, mm);
					break;
				case "UpdateLocation":
					UpdateLocation update = new UpdateLocation();
					jResponse = update.process(ctx, mon, jResponse,
							jRequest, mm);
					break;
				case "ValidateLocationID":
					ValidateLocationID validate = new ValidateLocationID();
					jResponse = validate.process(ctx, mon, jResponse,
							jRequest, mm);
					break;
				case "CreateLocation":
					CreateLocation create = new CreateLocation();
					jResponse = create.process(ctx, mon, jResponse,
							jRequest, mm);
					break;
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
