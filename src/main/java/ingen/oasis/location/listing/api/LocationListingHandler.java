/*
 * Routes a listing request to one of four endpoint classes, chosen by the "api" query parameter,
 * and returns that endpoint's response. Each call builds a new endpoint instance and passes the
 * same context, monitor, request and MIME message through.
 */
package ingen.oasis.location.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class LocationListingHandler extends BaseAxiosApi {
	/**
	 * Name of the query parameter that selects the endpoint.
	 */
	private String API_KEY = "api";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {

		String strAPI = getAPI(ctx);
		if (!NString.blank(strAPI)) {
			switch (strAPI) {
			case "LocationListingService": {
				LocationListingService service = new LocationListingService();
				jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
			case "SaveUserListingColumns": {
				SaveUserListingColumns save = new SaveUserListingColumns();
				jResponse = save.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
			case "LocationListingUserColumns": {
				LocationListingUserColumns userColumns = new LocationListingUserColumns();
				jResponse = userColumns.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
			case "LocationListingColumns": {
				LocationListingColumns columns = new LocationListingColumns();
				jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
				break;
			}
			default:
				// An unknown endpoint name fails with an exception instead of an empty response,
				// and a blank or missing parameter fails in the else branch below.
				throw new Exception("No api available for " + strAPI);
			}

		} else
			throw new Exception("Must provide api parameter");

		return jResponse;
	}

	public String getAPI(APIContext ctx) {
		String strURI = getQueryParam(ctx, API_KEY);

		return strURI;
	}

}
