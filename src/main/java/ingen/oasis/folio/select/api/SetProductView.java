/*
 * Stores the requested product view for the current user under the FolioSelect ProductView
 * preference, which GetProductView reads back.
 */
package ingen.oasis.folio.select.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.pref.IArea;

public class SetProductView extends BaseAxiosApi
{

    /**
     *
     * Saves the requested product view in the user's preferences
     *
     */
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
        throws Exception
    {
        boolean bSaved = false;
        JObject jData = getRequest(jRequest);
        String strView = jData.getStringForKey("productView");
        // Only a missing productView is rejected; any other string, including an empty one, is
        // saved as given and reported as Saved.
        if (strView != null)
        {
            IArea preferencesArea = ctx.getUserContext().getUserPreferences("FolioSelect");
            preferencesArea.set("ProductView", strView);
            bSaved = true;
        }
        jResponse.set("Saved", bSaved);
        return jResponse;
    }
}
