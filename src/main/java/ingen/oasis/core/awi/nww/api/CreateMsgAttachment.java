/*
 * Checks a request, after unwrapping, that names a transaction URI and carries a "message" object.
 * The URI is resolved to its first transaction, and a CreateMsgAttachmentTask is queued in the
 * background. Each failed check sets "error" and returns before any task is queued.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.BackgroundTask;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.sql.DBObject;

import norian.email.json.model.EmailMessageJson;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CreateMsgAttachment extends BaseAxiosApi {

    private static final String TRANSATION_URI_KEY = "transactionUri";
    private static final String MESSAGE_KEY = "message";
    
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        req = getRequest(req);
        // find transaction from uri
        String transactionUri = req.getStringForKey(TRANSATION_URI_KEY);

        if (NString.isBlank(transactionUri)) {
            res.set("error", "No transaction uri was sent");
            return res;
        }

        // Only the first transaction matched by the URI is used.
        DBObject transaction = new URIToObject(transactionUri).getFirstTransactionDBO(context.getUserContext());

        if (transaction == null) {
            res.set("error", "No transaction matched the sent uri");
            return res;
        }

        if (req.getObjectForKey(MESSAGE_KEY) == null) {
            res.set("error", "No message was sent");
            return res;
        }

        // The message JSON is wrapped as an EmailMessageJson for the task, and the response
        // returns without waiting for it.
        CreateMsgAttachmentTask task = new CreateMsgAttachmentTask(transaction,
                new EmailMessageJson(req.getObjectForKey(MESSAGE_KEY)));
        BackgroundTask.getInstance().addTask(context.getUserContext(), task);
        return res;
    }

}
