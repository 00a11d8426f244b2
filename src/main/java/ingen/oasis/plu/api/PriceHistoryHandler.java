/*
 * Routes a price-history request to one of three handlers, chosen by the `api` query parameter:
 * dialog setup, history data or print. The chosen handler gets the same arguments, and the object
 * it returns becomes the response. A blank or unknown name returns the response unchanged.
 * Exceptions are logged and written to the Error and ErrorMessage fields.
 */
package ingen.oasis.plu.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class PriceHistoryHandler extends BaseAxiosApi {
    private String API_KEY = "api";
    
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    try{
	    String strAPI = getAPI(context);
	    
	    if (!NString.isBlank(strAPI)) {
	        switch (strAPI) {
	            case "GetInitPriceHistoryDialog":
	            	GetInitPriceHistoryDialog getInitPriceHistoryDialog = new GetInitPriceHistoryDialog();
	                res = getInitPriceHistoryDialog.process(context, mon, res, req, mime);
	                break;
	            case "GetPriceHistoryData":
	                GetPriceHistoryData getPriceHistoryData = new GetPriceHistoryData();
	                res = getPriceHistoryData.process(context, mon, res, req, mime);
	                break;
	            // This is the last case, so leaving out break changes nothing.
	            case "GetPriceHistoryPrint": 
	                GetPriceHistoryPrint getPriceHistoryPrint = new GetPriceHistoryPrint();
	                res = getPriceHistoryPrint.process(context, mon, res, req, mime);
	        }
	    }  
      } catch (Exception ex) {
	    		Debug.getInstance().log(ex);
	    		res.set("Error", ": " + ex.toString());
	    		res.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
      	}
	    	    
	    return res;
    }
    
    
    /**
     * Reads the query parameter named by API_KEY.
     */
    private String getAPI(APIContext ctx) {
	    String strAPI = getQueryParam(ctx, API_KEY);
	    
	    return strAPI;
    }
}
