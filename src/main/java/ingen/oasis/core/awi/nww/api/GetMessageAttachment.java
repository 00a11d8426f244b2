/*
 * Finds one item of a cached message for the calling user and returns its file's name and absolute
 * path with a binary MIME type. Message and attachment numbers come from query parameters and both
 * start at 1. Missing ids, a missing cache entry or a missing item produce an "error" key instead.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_USERS;

import java.io.File;

import norian.email.IMessageItem;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.mime.MimeType;
import norian.util.NString;

public class GetMessageAttachment extends BaseAxiosApi {
  private static final String MESSAGE_ID_KEY = "messageid";
  private static final String ATTACHMENT_ID_KEY = "attachmentid";
  private static final String DRAFT_KEY = "isDraft";

  public GetMessageAttachment() {

  }

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    req = getRequest(req);

    String messageID = getQueryParam(context, MESSAGE_ID_KEY);
    String attachmentID = getQueryParam(context, ATTACHMENT_ID_KEY);

    if (NString.isBlank(messageID) || NString.isBlank(attachmentID)) {
      res.set("error", "Did not send message id or attachment id");
      return res;
    }

    CHSC_USERS user = context.getUserContext().getUser();
    user.setContext(context.getUserContext());

    MessageToAttachments attachments = SendMessageAttachmentCache.getInstance().getAttachments(user.getUserID());

    if (attachments == null) {
      res.set("error", "No attachment was found");
      return res;
    }

    // Non-numeric ids make Integer.parseInt throw NumberFormatException, which leaves process
    // instead of setting an error.
    IMessageItem attachment = attachments.getAttachment(Integer.parseInt(messageID), Integer.parseInt(attachmentID));

    if (attachment == null) {
      res.set("error", "No attachment was found");
      return res;
    }

    // Items that need a user context get it before their content is read.
    if (attachment instanceof IMessageAttachment) {
      ((IMessageAttachment) attachment).setContext(context.getUserContext());
    }

    boolean requestingDraft = req.getBooleanForKey(DRAFT_KEY);
    // The content is cast to File, so the item must return a File; the argument passed is the
    // negation of the isDraft flag.
    File file = (File) attachment.getContent(!requestingDraft);
    FileContentJson fileContentJson = new FileContentJson();
    fileContentJson.setFileName(file.getName());
    fileContentJson.setFilePath(file.getAbsolutePath());
    fileContentJson.setType(MimeType.BINARY.mimeType());

    res.set("fileContent", fileContentJson.getJson());

    return res;
  }
}
