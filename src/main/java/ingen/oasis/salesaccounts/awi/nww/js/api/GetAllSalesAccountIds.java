/*
 * API endpoint that answers a request with the sales account IDs supplied by a GetSalesAccountData
 * helper, plus default input styles for the account and percent fields, all nested under
 * "SalesAccountData" in the response. The request's API context is stored on this instance and
 * handed to the helper before the IDs are fetched.
 */
package ingen.oasis.salesaccounts.awi.nww.js.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class GetAllSalesAccountIds extends BaseAxiosApi
{
    private APIContext ctx;

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
            throws Exception
    {
        try
        {
            // Kept on the instance so getApiContext and getUserContext can reach it after this
            // assignment.
            setApiContext(ctx);

            JObject jData = new JObject();

            GetSalesAccountData getSalesAccountData = new GetSalesAccountData();

            getSalesAccountData.setApiContext(ctx);

            String[] arrSalesAccountIds = getSalesAccountData.getAllSalesAccounts();

            JArray jArray = new JArray();
            for (String id : arrSalesAccountIds)
            {
                jArray.add(id);
            }

            jData.set("DefaultAccountInputStyle", "min-width:200px;");

            jData.set("DefaultPercentInputStyle", "display:flex; justify-content:center; text-align:end;");

            jData.set("SalesAccountIds", jArray);

            jResponse.set("SalesAccountData", jData);

        }
        catch (Exception ex)
        {
            // Any failure is logged and reported in the "Error" and "ErrorMessage" fields instead
            // of being thrown, and the same response object is still returned.
            Debug.getInstance().log(ex);
            jResponse.set("Error", "Error getting PriceLookup data: " + ex.toString());
            jResponse.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
        }

        return jResponse;
    }

    private APIContext getApiContext()
    {
        return ctx;
    }
    private void setApiContext(APIContext ctx)
    {
        this.ctx = ctx;
    }
    private UserContext getUserContext()
    {
        if (getApiContext() != null)
        {
            return getApiContext().getUserContext();
        }

        return null;
    }

}
