/*
 * Accepts uploaded files plus a comma-separated "messageIDs" query parameter. A fresh result
 * object is stored in the cache under the user's ID, replacing any earlier one, and a
 * CreateEmailAttachmentTask is queued to fill it. The method returns at once, before the task
 * runs.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.BackgroundTask;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class CreateEmailAttachments extends BaseAxiosApi {

    private static final String MESSAGE_ID_KEY = "messageIDs";
    
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        // Get files sent
        List<File> files = mime.findAllFiles();
        // Without files, no result is stored and no task is queued.
        if (files.isEmpty()) {
            res.set("error", "No file was sent");
            return res;
        }
        ArrayList<Integer> messageIDs = getMessageIDs(getQueryParam(context, MESSAGE_ID_KEY));
        CreateEmailAttachmentResult result = new CreateEmailAttachmentResult();
        // The result is registered before the task is queued, so it is already in the cache when
        // the task starts filling it.
        CreateEmailAttachmentCache.getInstance().setResult(context.getUserContext().getUserID(), result);
        BackgroundTask.getInstance().addTask(context.getUserContext(),
                new CreateEmailAttachmentTask(files, result, messageIDs));
        return res;
    }

    /**
     * For example, "3,7" gives [3, 7]. An entry that is not a plain integer, such as " 7", makes
     * Integer.valueOf throw, and the exception leaves process.
     */
    private ArrayList<Integer> getMessageIDs(String strMessageIDs) throws Exception {
        ArrayList<Integer> messageIDs = new ArrayList<>();
        String[] strMessages = strMessageIDs.split(",");
        if (strMessages != null && strMessages.length > 0) {
            for (String strMessage : strMessages) {
                messageIDs.add(Integer.valueOf(strMessage));
            }
        }
        return messageIDs;
    }

}
