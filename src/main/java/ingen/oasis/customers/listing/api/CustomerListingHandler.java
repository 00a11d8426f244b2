/*
 * Routes customer listing requests to an endpoint class chosen by the value of the "api" query
 * parameter. Each call creates a new endpoint object, hands it the context, monitor, request and
 * response, and returns whatever its process method returns as the reply. No state is kept between
 * calls, so a new endpoint only needs a new case in the switch.
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CustomerListingHandler extends BaseAxiosApi {
	
	/**
	 * Name of the query parameter whose value selects the endpoint, for example
	 * api=CustomerListingRoles.
	 */
	private static final String API_KEY = "api";	
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {

		String strAPI = getAPI(ctx);
		// A missing or blank api value skips the switch and reaches the exception at the end of
		// the method.
		if (!NString.blank(strAPI)) {
			// Names are matched exactly, including case, as a Java string switch does.
			switch (strAPI) {
				case "CustomerListingService":
					CustomerListingService service = new CustomerListingService();
					jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "SaveUsersCustomerListingColumns":
					SaveUsersCustomerListingColumns saveUsers = new SaveUsersCustomerListingColumns();
					jResponse = saveUsers.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "UsersCustomerListingColumns":
					UsersCustomerListingColumns columns = new UsersCustomerListingColumns();
					jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "CustomerListingColumns": 
					CustomerListingColumns listCols = new CustomerListingColumns();
					jResponse = listCols.process(ctx, mon, jResponse, jRequest, mm);
					break;	
				case "CustomerListingRoles":
					CustomerListingRoles listRoles = new CustomerListingRoles();
					jResponse = listRoles.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "CustomerListingRanking":
					CustomerListingRanking listRank = new CustomerListingRanking();
					jResponse = listRank.process(ctx, mon, jRequest, jRequest, mm);
					break;
				case "CustomerCanDoDefaultSearch":
					GetCanDoDefaultSearch defaultSearch = new GetCanDoDefaultSearch();
					jResponse = defaultSearch.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "CustomerListingPreviousSearch": 
					CustomerListingPreviousSearch previousSearch = new CustomerListingPreviousSearch();
					jResponse = previousSearch.process(ctx, mon, jRequest, jRequest, mm);
					break;
				case "CustomerListingSearchTags":
					CustomerListingSearchTags tags = new CustomerListingSearchTags();
					jResponse = tags.process(ctx, mon, jResponse, jRequest, mm);
					break;
				// An unknown name fails the request rather than returning an empty response.
				default:
					throw new Exception("No api available for " + strAPI);
			}		
			return jResponse;
		}
	
		throw new Exception("Must provide api parameter");
	}
	
	/**
	 * Reads the selector from the request query string through the base class helper.
	 */
	public String getAPI(APIContext ctx) {
		return getQueryParam(ctx, API_KEY);
	}

}
