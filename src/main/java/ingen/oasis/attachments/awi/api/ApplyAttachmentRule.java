/*
 * Applies one stored attachment rule to an existing attachment through the API. process reads the
 * attachment URI and rule ID from the query string and hands them to applyAttachmentRule, which
 * runs the rule's XML against the attachment, stamps the updating user and time, saves it and
 * returns its refreshed row as JSON. Any exception reaching process becomes an error response with
 * Saved set to false.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.attachments.DefaultAttachmentSource;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.rules.CHSC_ATTACHMENT_RULE;
import ingen.oasis.swing.attachments.rules.RuleSet;
import ingen.oasis.swing.attachments.rules.Subject;
import ingen.oasis.swing.attachments.v2.AttachmentDBObject;

import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Date;

import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ApplyAttachmentRule extends BaseAxiosApi {

  /**
   * Query parameter names read by the getters at the end of the class.
   */
  private String ATT_URI = "atturi";
  private String ATT_RULE_ID = "ruleid";
  private String ATT_BASE_URI = "baseuri";

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest,
      MimeMessage mm) throws Exception {
    try {
      String strURI = getURI(ctx);
      int nRuleID = getAttRuleID(ctx);
      String strAttachmentURI = getBaseURI(ctx);
      return applyAttachmentRule(ctx, nRuleID, strURI, strAttachmentURI);
    } catch (Exception ex) {
      Debug.getInstance().log("Error updating attachment........");
      Debug.getInstance().log(ex);
      jResponse.set("error", "Error updating attachment........");
      jResponse.set("Saved", false);
      return jResponse;
    }
  }

  /**
   * Saved is true only when the URI is not blank, the rule ID is not -1 and the URI resolves to an
   * IAttachment; otherwise the response carries just Saved false.
   */
  private JObject applyAttachmentRule(APIContext ctx, int nRuleID, String strURI,
      String baseURI) throws SQLException, Exception {
    JObject response = new JObject();
    boolean bSaved = false;
    if (!NString.blank(strURI) && nRuleID != -1) {
      URIToObject uto = new URIToObject(strURI);
      DBObject dbo = uto.getAttachmentDBO(ctx.getUserContext());
      if (dbo instanceof IAttachment) {
        IAttachment att = (IAttachment) dbo;
        DefaultAttachmentSource source = new DefaultAttachmentSource();
        source.setSourceName("AttachFile");
        // The subject wraps the attachment under the same "AttachFile" source name given to the
        // rule set's source.
        Subject subject = new Subject(null, ctx.getUserContext(), att, "AttachFile", dbo);
        CHSC_ATTACHMENT_RULE rule =
            CHSC_ATTACHMENT_RULE.getRule(ctx.getUserContext().getAnyConnection(), nRuleID);
        RuleSet rs = new RuleSet(source);
        rs.parse(rule.getRuleXML());
        rs.alterAttachment(subject);
        subject.getAttachment().setUpdateUserID(ctx.getUserContext().getUserID());
        subject.getAttachment().setUpdateDate(new Date());
        ((DBObject) subject.getAttachment()).save(ctx.getUserContext().getAnyConnection());

        // Building the row JSON is guarded on its own: a failure here is logged, but Saved stays
        // true because the attachment was already saved.
        JTableModel jTable = new JTableModel();

        try {

          AttachmentDBObject attDBO = new AttachmentDBObject(dbo);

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

  private int getAttRuleID(APIContext ctx) throws Exception {
    // A missing or non-numeric ruleid makes this throw, which process turns into its error
    // response.
    int nData = java.lang.Integer.valueOf(getQueryParam(ctx, ATT_RULE_ID));
    return nData;
  }

  private String getBaseURI(APIContext ctx) {
    return getQueryParam(ctx, ATT_BASE_URI);
  }

}
