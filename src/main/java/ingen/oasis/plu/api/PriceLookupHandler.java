/*
 * Routes a price-lookup API request to a fresh worker chosen by the "api" query parameter, passes
 * it fields read from the request JSON, and returns the response object that worker fills. A blank
 * or unrecognized API name returns the response untouched. Any exception thrown while dispatching
 * is logged and reported in the response under Error and ErrorMessage instead of propagating.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class PriceLookupHandler extends BaseAxiosApi {
	private String API_KEY = "api";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		try {
			String strAPI = getAPI(context);
			// GetPriceLookupData and FilterPriceList share this one worker and the same four
			// request keys.
			PriceLookupData priceLookupData = new PriceLookupData();

			if (NString.isBlank(strAPI)) {
				return res;
			}

			switch (strAPI) {
			case "GetPriceLookupData":
			case "FilterPriceList":
				res = priceLookupData.process(context, mon, res, req, mime,
						req.getStringForKey("mfgId"),
						req.getStringForKey("customerId"),
						req.getStringForKey("partNumber"),
						req.getStringForKey("partDescription"));
				break;
			case "GetExceptionLookupData":
				ExceptionLookupData exceptionLookupData = new ExceptionLookupData();
				res = exceptionLookupData.process(context, mon, res, req, mime,
						req.getStringForKey("mfgId"),
						req.getStringForKey("customerId"),
						req.getStringForKey("partNumber"));
				break;
			case "GetPartQuickEditData":
				PartQuickEditData partQuickEditData = new PartQuickEditData();
				res = partQuickEditData.process(context, mon, res, req, mime,
					req.getStringForKey("mfgId"),
					req.getStringForKey("customerId"),
					req.getStringForKey("partNumber"),
						req.getStringForKey("quickEditType"));
				break;
			case "SetPartQuickEditData":
				// This worker reads its inputs from the request body itself, so only the shared
				// arguments are passed; a new instance per call keeps its per-request fields from
				// carrying over between requests.
				SetPartQuickEditData setPartQuickEditData = new SetPartQuickEditData();
				res = setPartQuickEditData.process(context, mon, res, req, mime);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			res.set("Error", "Error getting configuration data: " + ex.toString());
			res.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
		}

		return res;
	}

	private String getAPI(APIContext ctx) {
		// The API name comes from the query string under the key held in API_KEY, not from the
		// request body.
		String strAPI = this.getQueryParam(ctx, API_KEY);
		return strAPI;
	}
}
