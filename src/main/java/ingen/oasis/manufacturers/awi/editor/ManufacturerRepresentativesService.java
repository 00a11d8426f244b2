/*
 * Routes a manufacturer-representatives request by its "action" query parameter:
 * "GetRepresentatives" and "UpdateRepresentatives" each go to a new handler object whose process
 * result becomes the response. A blank or unrecognised action throws instead of returning a
 * response.
 */
package ingen.oasis.manufacturers.awi.editor;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ManufacturerRepresentativesService extends BaseAxiosApi {
    /**
     * Name of the query parameter that getAPI reads to choose the handler.
     */
    private final String API_KEY = "action";


    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception
    {
        String strAPI = getAPI(ctx);
        if(!NString.isBlank(strAPI))
        {
            // Matching is exact and case-sensitive, so "getRepresentatives" reaches the default
            // branch and throws.
            switch(strAPI)
            {
                case "GetRepresentatives":
                {
                    GetManufacturerRepresentativesData reps = new GetManufacturerRepresentativesData();
                    jResponse = reps.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                }
                case "UpdateRepresentatives":
                {
                    UpdateManufacturerRepresentativesData upd = new UpdateManufacturerRepresentativesData();
                    jResponse = upd.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                }
                default:
                {
                    throw new Exception("No API available for " + strAPI);
                }
            }
        }
        else
        {
            throw new Exception("Must provide API parameter");
        }
        return jResponse;
    }


    String getAPI(APIContext ctx)
    {
        return getQueryParam(ctx, API_KEY);
    }

}
