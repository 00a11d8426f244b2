/*
 * Routes an API request to one of three product handlers, chosen by the "api" query parameter, and
 * returns the response that handler produces.
 */
package ingen.oasis.pi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ProductInformationHandler
	extends BaseAxiosApi
{
	private static final String API_KEY = "api";

	@Override
	public JObject process( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm ) throws Exception
	{
		String strAPI = getAPI( ctx );
		if( !NString.isBlank( strAPI ) )
		{
			// A blank or unrecognized API name falls through and returns jResponse exactly as it
			// was passed in.
			switch( strAPI )
			{
				case "GetProductInformation":
					GetProductInformation getProd = new GetProductInformation();
					jResponse = getProd.process( ctx, mon, jResponse, jRequest, mm );
					break;
				case "GetMatchingProducts":
					GetMatchingProducts getProds = new GetMatchingProducts();
					jResponse = getProds.process( ctx, mon, jResponse, jRequest, mm );
					break;
				case "GetManufacturerInformation":
					GetManufacturerInformation getMfgInfo = new GetManufacturerInformation();
					jResponse = getMfgInfo.process( ctx, mon, jResponse, jRequest, mm );
					break;
			}
		}
		return jResponse;
	}

	public String getAPI( APIContext ctx )
	{
		return getQueryParam( ctx, API_KEY );
	}
}
