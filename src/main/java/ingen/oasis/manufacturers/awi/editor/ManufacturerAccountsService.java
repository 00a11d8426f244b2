/*
 * Routes manufacturer account requests by the "action" query parameter. "GetAccounts" goes to
 * GetManufacturerAccountsData and "UpdateAccounts" to UpdateManufacturerAccountsData, each handler
 * getting the same arguments. A blank or unknown action throws.
 */
package ingen.oasis.manufacturers.awi.editor;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ManufacturerAccountsService extends BaseAxiosApi {
    private final String API_KEY = "action";

    @Override
    public JObject process( APIContext ctx, IMonitor mon, JObject jResponse,
            JObject jRequest, MimeMessage mm ) throws Exception {
        String strAPI = getAPI(ctx);
        
        if (NString.isBlank(strAPI))
            throw new Exception("Must provide api parameter");
        
        // Matching is exact and case-sensitive, so "getaccounts" falls to the default branch and
        // throws.
        switch (strAPI) {
            case "GetAccounts":
                GetManufacturerAccountsData accountsData = new GetManufacturerAccountsData();
                jResponse = accountsData.process(ctx, mon, jResponse, jRequest, mm);
                break;
            case "UpdateAccounts":
                UpdateManufacturerAccountsData update = new UpdateManufacturerAccountsData();
                jResponse = update.process(ctx, mon, jResponse, jRequest, mm);
                break;
            default:
                throw new Exception("No api available for " + strAPI);
        }
        
        return jResponse;
    }
    
    public String getAPI(APIContext ctx) {
        String action = getQueryParam(ctx, API_KEY);
        
        return action;
    }

}
