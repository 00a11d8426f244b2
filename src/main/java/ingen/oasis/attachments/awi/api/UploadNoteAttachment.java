/*
 * Creates an attachment that holds only a description and note, with no file, on the transaction
 * named by the atturi query parameter, using the attData object from the request body. The
 * response reports Saved and, on success, the new attachment's row JSON. Any exception is logged
 * and answered with an error message and Saved false.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.swing.attachments.v2.AttachmentDBObject;

import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Date;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class UploadNoteAttachment extends BaseAxiosApi {
  private String ATT_URI = "atturi";
  private String ATT_DATA = "attData";

  private final int LIMIT_DEFAULT = 20;

  public UploadNoteAttachment() {
  }

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
    try {
      String strURI = getURI(ctx);
      JObject jData = getAttData(jRequest);
      // On success a new object is returned, and the jResponse passed in is used only on failure.
      return updateAttachment(ctx, jData, strURI);
    } catch (Exception ex) {
      Debug.getInstance().log("Error uploading note........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error uploading note........");
      jResponse.set("Saved", false);
      return jResponse;
    }
  }

  private JObject updateAttachment(APIContext ctx, JObject jData, String strURI) throws SQLException {
    JObject response = new JObject();

    String strDescription = (String)jData.getStringForKey("attDescription");
    String strNotes = (String)jData.getStringForKey("attNotes");

    CHSC_USERS user = ctx.getUserContext().getUser();

    // The page ID is trimmed from the URI before the transaction is resolved.
    if (!NString.isBlank(strURI)) {
      strURI = URIToObject.trimPageId(strURI);
    }
    URIToObject uto = new URIToObject(strURI);
    DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());

    boolean bSaved = false;
    // Needs a non-blank URI, at least one of description or notes, and a factory transaction. For
    // example, notes with an empty description still save.
    if (!NString.blank(strURI) && (!NString.blank(strDescription) || !NString.blank(strNotes)) && dbo instanceof IAttachmentFactory) {
      IAttachmentFactory fact = (IAttachmentFactory) dbo;
      // A user who fails this access check gets Saved false without any error message.
      if (user.hasAccess(ctx.getConnection(), 16, 4)) {
        IAttachment att = fact.newAttachment(ctx.getUserContext());
        att.setDescription(strDescription);
        att.setNote(strNotes);
        // The update user and date are stamped with the current user and the current time.
        att.setUpdateUserID(ctx.getUserContext().getUserID());
        att.setUpdateDate(new Date());
        ((DBObject) att).save(ctx.getUserContext().getAnyConnection());
        AttachmentDBObject attDBO = new AttachmentDBObject(dbo);
        JTableModel jTable = new JTableModel();
        try {
          JTableModel.JTableModelRow row = jTable.newRow();
          AttachmentUtil.setAttachmentJson(ctx, dbo, row, attDBO, att);
          jTable.addRow(row);
          response.set("RowData", row.getRowObject());
          response.set("TableModel", new JObject(jTable.getJSON()));
        } catch (Exception ex) {
          Debug.getInstance().log(ex);
        }
        bSaved = true;
      }
    }
    response.set("Saved", bSaved);
    return response;
  }

  private String getURI(APIContext ctx) {
    return getQueryParam(ctx, ATT_URI);
  }

  private JObject getAttData(JObject jRequest) throws Exception {
    JObject jData = getRequest(jRequest);
    return jData.getObjectForKey(ATT_DATA);
  }
}
