/*
 * Accepts a save request for exception column preferences but reads none of its input and writes
 * nothing. It always answers with a fixed status telling the caller these preferences cannot be
 * changed.
 */
package ingen.oasis.manufacturers.awi.editor.products.ple.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class PriceListEditorSaveExceptionPreferences extends BaseAxiosApi {

    public PriceListEditorSaveExceptionPreferences() {
    }

    @Override
    public JObject process(
            APIContext ctx,
            IMonitor mon,
            JObject response,
            JObject request,
            MimeMessage mm)
            throws Exception {
        
        response.set("status", "Exception preferences are fixed.");
        
        return response;
    }
}
