/*
 * Clears the current user's attachment-creation result in the shared cache by storing null, and
 * returns the response unchanged.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class ClearCreateAttachmentsResult extends BaseAxiosApi {

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        CreateEmailAttachmentCache.getInstance().setResult(context.getUserContext().getUserID(), null);
        return res;
    }

}
