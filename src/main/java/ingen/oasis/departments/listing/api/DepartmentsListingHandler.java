/*
 * Sends a departments listing request to one of four APIs chosen by the "api" query parameter. It
 * passes the same context, monitor, request, response and MIME arguments along and returns
 * whatever the chosen API returns. A blank parameter or an unrecognised name ends in an exception.
 */
package ingen.oasis.departments.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class DepartmentsListingHandler extends BaseAxiosApi {

	/**
	 * Name of the query parameter that holds the API to run.
	 */
	private String API_KEY = "api";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse,	JObject jRequest, MimeMessage mm) throws Exception {

		String strAPI = getAPI(ctx);

		// A blank value skips the switch and reaches the "Must provide api parameter" exception.
		if(!NString.blank(strAPI)){

			switch (strAPI) {

			case "DepartmentsListingService":
				DepartmentsListingService service = new DepartmentsListingService();
				jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "SaveUserListingColumns":
				SaveUserListingColumns save = new SaveUserListingColumns();
				jResponse = save.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "DepartmentsListingUserColumns":
				DepartmentsListingUserColumns userColumns = new DepartmentsListingUserColumns();
				jResponse = userColumns.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "DepartmentsListingColumns":
				DepartmentsListingColumns columns = new DepartmentsListingColumns();
				jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
				break;

			default:
				throw new Exception("No api available for " + strAPI);
			}

			return jResponse;
		}

		throw new Exception("Must provide api parameter");
	}

	public String getAPI(APIContext ctx) {

		String strURI = getQueryParam(ctx, API_KEY);

		return strURI;
	}

}
