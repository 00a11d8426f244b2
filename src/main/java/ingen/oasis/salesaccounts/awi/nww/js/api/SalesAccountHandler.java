/*
 * Routes a sales-account request to one of three handlers, chosen by the "api" query parameter,
 * and creates a new handler for each call. A blank or unknown value leaves the response untouched.
 * An exception thrown while dispatching is logged and written into the response as "Error" and
 * "ErrorMessage".
 */
package ingen.oasis.salesaccounts.awi.nww.js.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class SalesAccountHandler extends BaseAxiosApi {

    private String API_KEY = "api";

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
        try {
            // The API name comes from the query string, not from the JSON body.
            String strAPI = getAPI(context);
            if (!NString.isBlank(strAPI)) {
                switch (strAPI) {
                    case "GetSalesAccountData":
                        GetSalesAccountData getSalesAccountData = new GetSalesAccountData();
                        // The handler fills the same response object, and its return value
                        // replaces res.
                        res = getSalesAccountData.process(context, mon, res, req, mime);
                        break;
                    case "GetAllSalesAccountIds":
                        GetAllSalesAccountIds getAllSalesAccountIds = new GetAllSalesAccountIds();
                        res = getAllSalesAccountIds.process(context, mon, res, req, mime);
                        break;
                    case "SaveSalesAccountsData":
                        SaveSalesAccountsData saveSalesAccountsData = new SaveSalesAccountsData();
                        res = saveSalesAccountsData.process(context, mon, res, req, mime);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            res.set("Error", "Error getting configuration data: " + ex.toString());
            res.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }
        return res;
    }

    private String getAPI(APIContext ctx) {
        return getQueryParam(ctx, API_KEY);
    }

}
