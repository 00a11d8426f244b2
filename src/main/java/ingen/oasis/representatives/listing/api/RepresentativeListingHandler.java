/*
 * Routes one request to one of six listing endpoints, chosen by the "api" query parameter. The
 * chosen endpoint is created fresh for each request and gets the same context, monitor and mime
 * message. Its return value becomes this handler's response. A blank name or an unknown name
 * throws, so no response is built in either case.
 */
package ingen.oasis.representatives.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**

Given parameter "api" will determine which API's process() function to invoke.
*/
public class RepresentativeListingHandler extends BaseAxiosApi
{
	private String API_KEY = "api";
	
	@Override
	public JObject	process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{
		String strAPI = getAPI( ctx );
		if (!NString.blank(strAPI))
		{
			switch( strAPI )
			{
				case "RepresentativeListingService":
					{
						RepresentativeListingService service = new RepresentativeListingService();
						jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
						break;
					}
				case "SaveUsersListingColumns":
					{
						SaveUsersListingColumns save = new SaveUsersListingColumns();
						jResponse = save.process(ctx, mon, jResponse, jRequest, mm);
						break;
					}
				case "RepresentativeListingUsersColumns":
					{
						RepresentativeListingUsersColumns userColumns = new RepresentativeListingUsersColumns();
						jResponse = userColumns.process(ctx, mon, jResponse, jRequest, mm);
						break;
					}
				case "RepresentativeListingColumns":
					{
						RepresentativeListingColumns columns = new RepresentativeListingColumns();
						jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
						break;
					}
				case "RepresentativeP2PImportOptions":
					{
						RepresentativeP2PImportOptions p2pOptions = new RepresentativeP2PImportOptions();
						jResponse = p2pOptions.process(ctx, mon, jRequest, jRequest, mm);
						break;
					}
				case "RepresentativeP2PImport":
					{
						RepresentativeP2PImport doImport = new RepresentativeP2PImport();
						jResponse = doImport.process(ctx, mon, jRequest, jRequest, mm);
						break;
					}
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
	
	/**
	 * Reads the endpoint name from the query string, not from the request body.
	 */
	public String	getAPI(APIContext ctx)
	{
		return getQueryParam(ctx, API_KEY);
	}
}
