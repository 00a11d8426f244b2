/*
 * Routes a configurator request to one of four handlers, chosen by the "api" query parameter. It
 * passes the same context, monitor, request and response objects through and returns whatever
 * response that handler produces. A blank parameter or an unrecognised name raises an exception
 * instead of returning a response.
 */
package ingen.oasis.configurator.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ConfiguratorApiHandler extends BaseAxiosApi {

	private String API_KEY = "api";
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
			throws Exception {
		
		String strAPI = getAPI(ctx);
		if (!NString.blank(strAPI)){
			// Names must match exactly, case included. A new handler instance is made for each
			// request, so no handler state carries between calls.
			switch(strAPI){
			case "GetSeriesList":
				GetConfiguratorSeries series = new GetConfiguratorSeries();
				jResponse = series.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "GetSeriesForProduct":
				GetSeriesForProduct seriesProducts = new GetSeriesForProduct();
				jResponse = seriesProducts.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "GetOptionsForSeries":
				GetOptionsForSeries seriesOptions = new GetOptionsForSeries();
				jResponse = seriesOptions.process(ctx, mon, jResponse, jRequest, mm);
				break;
			case "GetUpdatedOption":
				GetUpdatedOption updatedOption = new GetUpdatedOption();
				jResponse = updatedOption.process(ctx, mon, jResponse, jRequest, mm);
				break;
			default:
				// The exception message carries the unrecognised name so the caller can see what
				// was requested.
				throw new Exception("No api available for " + strAPI);
			}
		} else {
			throw new Exception("Must provide api parameter");
		}
		
		return jResponse;
	}
	
	private String getAPI(APIContext ctx) {
		return getQueryParam(ctx, API_KEY);
	}

}
