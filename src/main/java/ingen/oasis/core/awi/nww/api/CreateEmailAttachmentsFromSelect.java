/*
 * Gathers the files listed in the request's jaFiles array, either from a file path or by resolving
 * an attachment URI against the user's database, and keeps only those that exist. If none remain,
 * it sets an error on the response. Otherwise it parses the messageIDs query parameter, registers
 * a fresh result for the user's ID in a shared cache, and queues a background task that receives
 * the files, that result and the IDs. The response returns without waiting for the task.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.BackgroundTask;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norian.io.TempFile;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class CreateEmailAttachmentsFromSelect extends BaseAxiosApi {

    private static final String MESSAGE_ID_KEY = "messageIDs";
    
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        // Get files sent
        List<File> files = new ArrayList<>();

        JObject joData = getRequest(req);
        JArray jaFiles = joData.getArrayForKey("jaFiles");

        for (int nFile = 0; nFile < jaFiles.getSize(); nFile++) {
            JObject joTemp = jaFiles.getObject(nFile);
            FileContentJson joFile = new FileContentJson(joTemp);

            File file = null;
            if (joFile.getFilePath() != null) {
                file = new File(joFile.getFilePath());
                // A given path is kept only if its canonical form lies inside the temp directory;
                // appending the separator stops a sibling folder whose name merely begins with the
                // temp folder's name from matching.
                if (!file.getCanonicalPath().startsWith(TempFile.getTempDirectoryFile().getCanonicalPath() + File.separator)) {
                    file = null;
                }
            } else if (joTemp.getStringForKey("AttachmentURI") != null) {
                JObject jAttachment = joTemp;

                if (!NString.isBlank(jAttachment.getStringForKey("AttachmentURI"))) {
                    URIToObject uto = new URIToObject(jAttachment.getStringForKey("AttachmentURI"));
                    IAttachment att = (IAttachment) uto.getAttachmentDBO(context.getUserContext());
                    file = att.getAttachmentFile(context.getConnection());
                } else {
                    FileContentJson json = new FileContentJson(joTemp);
                    file = new File(json.getFilePath());
                }
            }

            // Entries that resolved to null or to a missing file are skipped, so if every entry
            // fails the error response below is sent.
            if (file != null && file.exists()) {
                files.add(file);
            }
        }

        if (files.isEmpty()) {
            res.set("error", "No file was sent");
            return res;
        }
        ArrayList<Integer> messageIDs = getMessageIDs(getQueryParam(context, MESSAGE_ID_KEY));
        CreateEmailAttachmentResult result = new CreateEmailAttachmentResult();
        // The result is stored under the user ID before the task is queued, so the task and later
        // readers share the same object.
        CreateEmailAttachmentCache.getInstance().setResult(context.getUserContext().getUserID(), result);
        BackgroundTask.getInstance().addTask(context.getUserContext(),
                new CreateEmailAttachmentTask(files, result, messageIDs));
        return res;
    }

    private ArrayList<Integer> getMessageIDs(String strMessageIDs) throws Exception {
        ArrayList<Integer> messageIDs = new ArrayList<>();
        // For example "3,17" yields [3, 17]; an empty or non-numeric piece makes Integer.valueOf
        // throw NumberFormatException.
        String[] strMessages = strMessageIDs.split(",");
        if (strMessages != null && strMessages.length > 0) {
            for (String strMessage : strMessages) {
                messageIDs.add(Integer.valueOf(strMessage));
            }
        }
        return messageIDs;
    }

}
