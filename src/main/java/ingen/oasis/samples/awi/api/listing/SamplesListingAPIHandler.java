/*
 * Routes one listing API call to a handler chosen by the "api" query parameter. The request,
 * monitor and response pass straight through, and whatever response object the chosen handler
 * gives back is returned. A blank or unrecognised name leaves the response untouched.
 */
package ingen.oasis.samples.awi.api.listing;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SamplesListingAPIHandler extends BaseAxiosApi
{
    /**
     * Name of the query parameter that holds the handler name, such as "SamplesListingService".
     */
    String API_KEY = "api";
    
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strAPI = getAPI(ctx);
        if(!NString.isBlank(strAPI))
        {
            // Each case builds a new handler for every call. Names must match exactly, including
            // case, and any other value falls through with no error.
            switch (strAPI)
            {
                case "SamplesListingColumns":
                    SamplesListingColumns columns = new SamplesListingColumns();
                    jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "SamplesListingUsersColumns":
                    SamplesListingUsersColumns userColumns = new SamplesListingUsersColumns();
                    jResponse = userColumns.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "SaveUsersListingColumns":
                    SaveUsersListingColumns save = new SaveUsersListingColumns();
                    jResponse = save.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "SamplesListingService":
                    SamplesListingService listing = new SamplesListingService();
                    jResponse = listing.process(ctx, mon, jResponse, jRequest, mm);
                    break;
            }
        }
        return jResponse;
    }

    private String getAPI(APIContext ctx)
    {
        return getQueryParam(ctx, API_KEY);
    }
    
}
