/*
 * Reads the FolioSelect ProductView preference for the current user and returns it, with List as
 * the default.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;
import norian.util.NString;

public class GetProductView extends BaseAxiosApi {

    /**
     *
     * Returns the user's saved product view, "List" if none is set
     *
     */
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
        throws Exception
    {
        IArea preferencesArea = ctx.getUserContext().getUserPreferences("FolioSelect");
        String strView = "List";
        // Unset and blank values both fall back to List, so an empty string saved by
        // SetProductView still reads back as List.
        if (!NString.isBlank(preferencesArea.get("ProductView", ""))) {
            strView = preferencesArea.get("ProductView", "");
        }
        jResponse.set("ProductView", strView);
        return jResponse;
    }
}
