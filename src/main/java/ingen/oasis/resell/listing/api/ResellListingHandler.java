/*
 * Routes a resell listing request to one sub-API, chosen by the "api" query parameter. Each
 * sub-API is created fresh and receives the same context, monitor, request and MIME arguments. Its
 * returned object replaces the response. A missing or blank parameter, or an unknown name, ends
 * the request with an exception rather than an empty result.
 */
package ingen.oasis.resell.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ResellListingHandler extends BaseAxiosApi
	{

	/**
	 * Name of the query parameter that selects the sub-API, for example ?api=ResellListingColumns.
	 */
	private String API_KEY = "api";

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception
		{
		String strAPI = getAPI(ctx);
		// Blank or missing values are rejected here, before the switch, so the switch never sees
		// them.
		if (!NString.blank(strAPI))
			{
			switch (strAPI)
				{
				case "ResellListingService":
					ResellListingService service = new ResellListingService();
					// The sub-API may return a different object from the one passed in, so its
					// result is kept.
					jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "SaveUserListingColumns":
					SaveUserListingColumns save = new SaveUserListingColumns();
					jResponse = save.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "ResellListingUserColumns":
					ResellListingUserColumns userColumns = new ResellListingUserColumns();
					jResponse = userColumns.process(ctx, mon, jResponse, jRequest, mm);
					break;
				case "ResellListingColumns":
					ResellListingColumns columns = new ResellListingColumns();
					jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
					break;
				default:
					// Names are case-sensitive; "resellListingService" would land here.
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
		String strURI = getQueryParam(ctx, API_KEY);

		return strURI;
		}

	}
