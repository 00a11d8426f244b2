/*
 * Returns the user's favourites as a Products array parsed from the FavoritedProducts entry in the
 * FolioSelect preference area; a missing or blank entry yields an empty array rather than an
 * absent Products key.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.NString;

public class GetFavoritedProducts extends BaseAxiosApi
{
	public GetFavoritedProducts()
	{
		super();
	}

	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
	{

		IArea preferencesArea = ctx.getUserContext().getUserPreferences("FolioSelect");
		JArray jaProducts = new JArray();
		if( !NString.isBlank(preferencesArea.get("FavoritedProducts", "")))
		{
			jaProducts = new JArray(preferencesArea.get("FavoritedProducts", ""));
		}

		jResponse.set("Products", jaProducts);

		return jResponse;
	}
}
