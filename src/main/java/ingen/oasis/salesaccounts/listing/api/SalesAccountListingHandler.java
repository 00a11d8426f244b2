/*
 * Routes a sales-account listing request to one of four handlers, chosen by the "api" query
 * parameter. The chosen handler gets the same context, monitor, request and MIME message, and
 * whatever response object it returns is passed back. A new handler instance is created on each
 * call, so no handler state carries over between requests. A blank or unrecognised api name raises
 * an exception instead of returning a response.
 */
package ingen.oasis.salesaccounts.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SalesAccountListingHandler extends BaseAxiosApi {

	/**
	 * Name of the query parameter that getAPI reads.
	 */
	private String API_KEY = "api";
	@Override
	public JObject process(
		final APIContext ctx,
		final IMonitor mon,
		JObject jResponse,
		final JObject jRequest,
		final MimeMessage mm
	) throws Exception {

		String strAPI = getAPI(ctx);
		if(!NString.blank(strAPI)) {
			// String switch matching is exact and case-sensitive, so "salesaccountlistingservice"
			// falls through to the default case and throws.
			switch(strAPI) {
				case "SalesAccountListingService": {
					SalesAccountListingService service = new SalesAccountListingService();
					jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				case "SaveUserListingColumns": {
					SaveUserListingColumns save = new SaveUserListingColumns();
					jResponse = save.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				case "SalesAccountListingUserColumns": {
					SalesAccountListingUserColumns userColumns = new SalesAccountListingUserColumns();
					jResponse = userColumns.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				case "SalesAccountListingColumns": {
					SalesAccountListingColumns columns = new SalesAccountListingColumns();
					jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
					break;
				}
				default:{
					throw new Exception("No api available for "+strAPI);
				}
			}
		}else {
			throw new Exception("Must provide api parameter");
		}
		return jResponse;
	}
	
	public String getAPI(APIContext ctx) {
		return getQueryParam(ctx, API_KEY);
	}

}
