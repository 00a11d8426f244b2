/*
 * Writes a stored attachment to the temp directory under a PDF file name and returns a JSON
 * description of it under fileContent. process reads the atturi query parameter, resolves the
 * attachment and builds the file name with getFileName. It then fills a FileContentJson with the
 * path, the name and the PDF MIME type.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.core.awi.nww.api.FileContentJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;

import java.io.File;

import norian.io.FileName;
import norian.io.RWFile;
import norian.io.TempFile;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimeType;
import norian.util.Debug;
import norian.util.NString;
import norian.util.Random;

public class PDFLoader extends BaseAxiosApi {

    private String ATTACHMENT_URI = "atturi";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject res, JObject req, MimeMessage mm) throws Exception {
        try {
            String attachmentUri = getQueryParam(ctx, ATTACHMENT_URI);
            // A blank URI is answered with an error and Saved false before any lookup.
            if (NString.isBlank(attachmentUri)) {
                res.set("error", "No attachment uri....");
                res.set("Saved", false);
                return res;
            }
            URIToObject uto = new URIToObject(attachmentUri);
            // The cast expects the resolved object to be an attachment; if it is not, the
            // exception is caught below and an error response is returned.
            IAttachment attachment = (IAttachment) uto.getAttachmentDBO(ctx.getUserContext());
            if (attachment != null) {
                IAttachment att = attachment;
                String attachmentFileName = getFileName(att);
                File attachmentFile = new File(TempFile.getTempDirectory(), attachmentFileName);
                // The bytes are written on every request, and the client receives the absolute
                // server path of this file.
                RWFile.writeBytes(attachmentFile, attachment.getAttachment());
                FileContentJson contentJson = new FileContentJson();
                String filePath = attachmentFile.getAbsolutePath();
                contentJson.setFilePath(filePath);
                contentJson.setFileName(attachmentFileName);
                contentJson.setType(MimeType.PDF.mimeType());
                res.set("fileContent", contentJson.getJson());
            } else {
                res.set("error", "No attachment found....");
                res.set("Saved", false);
            }
                       
        } catch (Exception ex) {
            Debug.getInstance().log("Error getting attachment pdf........");
            Debug.getInstance().log(ex);
            res.set("error", "Error getting attachment pdf........");
            res.set("Saved", false);
        }
        return res;
    }
    
    /**
     * The name falls back from file name to description to temp plus ten random characters. After
     * bad characters are removed, everything from the first dot on is dropped and _ID.pdf is
     * appended. For example, a cleaned name Spec.v2.docx with ID 7 gives Spec_7.pdf, while a name
     * starting with a dot leaves an empty first part and gives _7.pdf.
     */
    private String getFileName(IAttachment attachment) {
        String fileBaseName = attachment.getFileName();
        if (NString.blank(fileBaseName) && !NString.blank(attachment.getDescription())) {
            fileBaseName = attachment.getDescription();
        }
        if (NString.blank(fileBaseName)) {
            fileBaseName = "temp" + Random.getRandomStringOfLength(10);
        }
        fileBaseName = FileName.zapBadCharacters(fileBaseName);
        String[] fileNameParts = fileBaseName.split("\\.");
        String fullFileName = new StringBuilder(fileNameParts[0]).append("_")
                .append(attachment.getAttachmentID())
                .append(".pdf")
                .toString();
        return fullFileName;
    }

}
