/*
 * Single entry point for the workgroup listing APIs. It reads the "api" query parameter and
 * delegates to the handler of that name, passing the same context, monitor, response, request and
 * MIME message through, and returns whatever that handler returns. Four names are routed. A blank
 * name throws an exception, and so does any name not in the switch.
 */
package ingen.oasis.workgroup.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class WorkgroupListingHandler extends BaseAxiosApi
{
    /**
     * Name of the query parameter that selects the sub-API.
     */
    private String API_KEY		= "api";

    public JObject process ( APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm )
            throws Exception
    {
        String strAPI = getAPI( ctx );
        // A blank API name is rejected here, before the switch, with its own message.
        if(NString.blank( strAPI ) == false)
        {
            switch( strAPI )
            {
                case "WorkgroupListingService":
                {
                    WorkgroupListingService service = new WorkgroupListingService();
                    // The delegate's return value replaces jResponse, so the reply is whatever
                    // object that handler returns.
                    jResponse = service.process( ctx, mon, jResponse, jRequest, mm );
                } break;

                case "SaveWorkgroupListingColumns": {
                    SaveWorkgroupListingColumns save = new SaveWorkgroupListingColumns();
                    // This delegate returns a new empty object, so that object replaces the
                    // response that was passed in.
                    jResponse = save.process( ctx, mon, jResponse, jRequest, mm );
                } break;

                case "WorkgroupListingUserColumns": {
                    WorkgroupListingUserColumns user = new WorkgroupListingUserColumns();
                    jResponse = user.process( ctx, mon, jResponse, jRequest, mm );
                } break;

                case "WorkgroupListingColumns": {
                    WorkgroupListingColumns list = new WorkgroupListingColumns();
                    jResponse = list.process( ctx, mon, jResponse, jRequest, mm );
                } break;

                // Names are exact, case-sensitive matches, and any other name is reported back in
                // the message.
                default: throw new Exception("No api available for " + strAPI);
            }
        }
        else
        {
            throw new Exception("Must provide api parameter");
        }
        return jResponse;
    }

    public String getAPI( APIContext ctx)
    {
        return getQueryParam( ctx, API_KEY );
    }
}
