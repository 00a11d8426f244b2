/*
 * Returns the cached email-attachment creation result for the calling user. The result is looked
 * up by user ID in CreateEmailAttachmentCache, and its HTTP status and attachments are copied into
 * the response.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_USERS;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class GetCreateAttachmentsResult extends BaseAxiosApi {

  private static final String HTTP_STATUS_KEY = "status";
  private static final String ATTACHMENT_KEY = "attachments";

  public GetCreateAttachmentsResult() {
  }

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    CHSC_USERS currentUser = context.getUserContext().getUser();
    CreateEmailAttachmentResult result = CreateEmailAttachmentCache.getInstance().getResult(currentUser.getUserID());

    // With no cached result the response is returned untouched, so the caller sees neither key.
    if (result == null) {
      return res;
    }

    res.set(HTTP_STATUS_KEY, result.getHttpStatus());
    res.set(ATTACHMENT_KEY, result.getAttachments());

    return res;
  }

}
