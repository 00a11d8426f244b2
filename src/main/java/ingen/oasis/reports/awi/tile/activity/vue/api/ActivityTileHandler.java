/*
 * Routes an activity-tile request by its "api" query parameter. "GetTileData" goes to GetTileData
 * and "CreateTile" goes to CreateTile, and each one fills in and returns the shared response
 * object.
 */
package ingen.oasis.reports.awi.tile.activity.vue.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ActivityTileHandler extends BaseAxiosApi
{
	String API_KEY = "api";
	
	@Override
	public JObject process(	APIContext			ctx,
							IMonitor			mon,
							JObject				response,
							JObject				request,
							MimeMessage			mm) throws Exception
	{
		String strAPI = getQueryParam(ctx, API_KEY);
		
		if (!NString.isBlank(strAPI))
		{
			switch (strAPI)
			{
				case "GetTileData":
					GetTileData tileData = new GetTileData();
					response = tileData.process(ctx, mon, response, request, mm);
					break;
				case "CreateTile":
					CreateTile create = new CreateTile();
					response = create.process(ctx, mon, response, request, mm);
					break;
				// An unrecognised api name returns the response unchanged with no error, unlike a
				// blank name, which sets the Error key.
				default:
					break;
			}
		}
		else
		{
			response.set("Error", "Must provide a valid api key");
		}
		
		return response;
	}

}
