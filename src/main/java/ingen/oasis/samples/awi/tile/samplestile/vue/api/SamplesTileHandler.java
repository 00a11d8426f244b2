/*
 * Routes an API request by the value of its api query parameter: GetTileData and CreateTile each
 * get a fresh handler whose process result replaces the response. Any other non-blank value
 * returns the response unchanged, and a blank or absent value adds an Error field instead.
 */
package ingen.oasis.samples.awi.tile.samplestile.vue.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SamplesTileHandler extends BaseAxiosApi
{
	String API_KEY = "api";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
	{
		String strAPI = getQueryParam(ctx, API_KEY);
		
		if(!NString.isBlank(strAPI))
		{
			switch(strAPI)
			{
				case "GetTileData":
				{
					GetTileData tileData = new GetTileData();
					response = tileData.process(ctx, mon, response, request, mm);
					break;
				}
				case "CreateTile":
				{
					CreateTile create = new CreateTile();
					response = create.process(ctx, mon, response, request, mm);
					break;
				}
			}

		} else
		{
			response.set("Error", "Must provide a valid api key");
		}
		
		
		return response;
	}
}
