package ingen.oasis.vue.stockStatus.handler;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * All calls to StockStatus API is done with one API call to 'StockStatusHandler'. One GET parameter is passed...
 * 'api' is mapped to the name of the StockStatus handler java class that will respond to the API call.
 */
public class StockStatusHandler extends BaseAxiosApi{
	private String API_KEY = "api";

	/**
	 * A missing or unknown "api" value leaves res unchanged. Exceptions are put into res as
	 * "Error" and "ErrorMessage" instead of being thrown.
	 */
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		try {
			String strAPI = this.getAPI(context);
			
			if(!NString.isBlank(strAPI)) {
				switch(strAPI) {
					case "GetInitStockStatusDialog":{
						GetInitStockStatusDialog initStatus = new GetInitStockStatusDialog();
						initStatus.process(context, mon, res, req, mime);
						break;
					}
					case "GetStockStatusData":{
						GetStockStatusData stockStatus = new GetStockStatusData();
						stockStatus.process(context, mon, res, req, mime);
						break;
					}
					case "PrintStockStatus":{
						PrintStockStatus printStockStatus = new PrintStockStatus();
						printStockStatus.process(context, mon, res, req, mime);
						break;
					}
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			res.set("Error", ": " + ex.toString());
			res.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
		}
		return res;
	}
	
	private String getAPI(APIContext ctx) {
		String strAPI = this.getQueryParam(ctx, API_KEY);
		return strAPI;
	}
}
