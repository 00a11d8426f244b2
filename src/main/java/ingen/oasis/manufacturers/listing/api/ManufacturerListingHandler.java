/*
 * Routes a listing request to one of seven sub-APIs, chosen by the "api" query parameter, and
 * returns whatever that sub-API returns. Each call builds a new handler instance, so no handler
 * keeps state between requests. A blank parameter or an unmatched name ends in an exception
 * instead of a response.
 */
package ingen.oasis.manufacturers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ManufacturerListingHandler extends BaseAxiosApi {

	/**
	 * Names the query parameter that selects the sub-API; its value must match a case label
	 * exactly, including letter case.
	 */
	private static final String API_KEY = "api";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		
		String strAPI = getAPI(ctx);
		
		if (!NString.isBlank(strAPI)) {
			switch(strAPI) {
			case "ManufacturerListingService":
				ManufacturerListingService service = new ManufacturerListingService();
				// The reply replaces jResponse rather than being merged into it. The
				// previous-search, default-search and save handlers build a new object, so
				// anything already in jResponse is dropped.
				jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "SaveUsersManufacturerListingColumns":
				SaveUsersManufacturerListingColumns saveUsers = new SaveUsersManufacturerListingColumns();
				jResponse = saveUsers.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "UsersManufacturerListingColumns":
				UsersManufacturerListingColumns columns = new UsersManufacturerListingColumns();
				jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "ManufacturerListingColumns":
				ManufacturerListingColumns listCols = new ManufacturerListingColumns();
				jResponse = listCols.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "ManufacturerListingPreviousSearch":
				ManufacturerListingPreviousSearch previousSearch = new ManufacturerListingPreviousSearch();
				jResponse = previousSearch.process(ctx, mon, jResponse, jRequest, mm);
				break;
			// The public name differs from the class it runs, GetCanDoDefaultSearch.
			case "ManufacturerCanDoDefaultSearch":
				GetCanDoDefaultSearch defaultSearch = new GetCanDoDefaultSearch();
				jResponse = defaultSearch.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "ManufacturerListingSearchTags":
				ManufacturerListingSearchTags tags = new ManufacturerListingSearchTags();
				jResponse = tags.process(ctx, mon, jResponse, jRequest, mm);
				break;
			default:
				throw new Exception("No api available for " + strAPI);
			}
		} else {
			throw new Exception("Must provide api parameter");
		}
		
		return jResponse;
	}

	public String getAPI(APIContext ctx) {
		return getQueryParam(ctx, API_KEY);
	}

}
