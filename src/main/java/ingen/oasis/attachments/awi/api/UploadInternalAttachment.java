/*
 * Copies an existing attachment, named by the internalAttachmentID query parameter, onto the
 * transaction named by the uri parameter. The copy is refused when the source attachment already
 * has the same parent as a fresh attachment from that transaction. After the copy is saved and
 * committed, hasRules applies or lists the "AttachFile" rules, and the new attachment's row JSON
 * is added. Complete reports whether a copy was saved.
 */
package ingen.oasis.attachments.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.attachments.DefaultAttachmentSource;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import ingen.oasis.swing.attachments.rules.ActionPair;
import ingen.oasis.swing.attachments.rules.CHSC_ATTACHMENT_RULE;
import ingen.oasis.swing.attachments.rules.RuleSet;
import ingen.oasis.swing.attachments.rules.Subject;
import ingen.oasis.swing.attachments.v2.AttachmentDBObject;

import istad.chs.supervisor.CHSC_ATTACHMENT_COLORS;
import istad.sql.DBObject;

import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.json.JTableModel;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class UploadInternalAttachment extends BaseAxiosApi
{
  /**
   * These are the query parameter names passed to getQueryParam.
   */
  private String URI_KEY = "uri";

  private String INTERNAL_ATT_KEY = "internalAttachmentID";
  public UploadInternalAttachment()
  {
  }

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
  {
    JObject jResponse = new JObject();

    String strURI = getURI(ctx);
    String strInternalAttachmentID = getInternalAttachment(ctx);
    boolean bComplete = false;
    // "Failed to upload attachment." is set only when a parameter is blank. If the transaction is
    // not an attachment factory, or the ID does not resolve to an IAttachment, the response holds
    // just Complete false.
    if(!NString.isBlank(strURI) && !NString.isBlank(strInternalAttachmentID)) {
      URIToObject uto = new URIToObject(strURI);
      DBObject dbo = uto.getFirstTransactionDBO(ctx.getUserContext());
      if(dbo instanceof IAttachmentFactory) {
        IAttachmentFactory attFactory = (IAttachmentFactory) dbo;
        URIToObject attachmentUTO = new URIToObject(strInternalAttachmentID);
        DBObject selectedAtt = attachmentUTO.getAttachmentDBO(ctx.getUserContext());
        if(selectedAtt instanceof IAttachment) {
          IAttachment attOld = (IAttachment) selectedAtt;
          // The new attachment is created before the comparison so its parent type, ID and DB ID
          // can be checked against the source's. When all three match, the source already sits on
          // this transaction, and an error is returned with nothing saved.
          IAttachment att = attFactory.newAttachment(ctx.getUserContext());
          if(attOld.getParentType() == att.getParentType() && attOld.getParentID() == att.getParentID()
              && NString.equals(attOld.getParentDBID(), att.getParentDBID())) {
            jResponse.set("ErrorMessage", "Cannot upload duplicate attachment.");
          } else {
            // The content is fetched through the user context. Every listed field is copied,
            // including update date and update user, so the copy keeps the source's values and not
            // the current time or user.
            att.setAttachment(attOld.getAttachment(ctx.getUserContext()));
            att.setContactDBID(attOld.getContactDBID());
            att.setContactID(attOld.getContactID());
            att.setDescription(attOld.getDescription());
            att.setDistributorID(attOld.getDistributorID());
            att.setFileName(attOld.getFileName());
            att.setManufacturerID(attOld.getManufacturerID());
            att.setNote(attOld.getNote());
            att.setReminderDBID(attOld.getReminderDBID());
            att.setReminderID(attOld.getReminderID());
            att.setTagKey(attOld.getTagKey());
            att.setTagValue(attOld.getTagValue());
            att.setUpdateDate(attOld.getUpdateDate());
            att.setUpdateUserID(attOld.getUpdateUserID());
            ((DBObject) att).save(ctx.getConnection());
            ctx.getUserContext().commit();
            AttachmentDBObject attDBO = new AttachmentDBObject(dbo);
            // The boolean result is not used; the caller reads Rules and Altered from jResponse.
            hasRules(ctx, att, dbo, jResponse);
            JTableModel jTable = new JTableModel();
            try {
              JTableModel.JTableModelRow row = jTable.newRow();
              AttachmentUtil.setAttachmentJson(ctx, dbo, row, attDBO, att);
              jTable.addRow(row);
              jResponse.set("RowData", row.getRowObject());
              jResponse.set("TableModel", new JObject(jTable.getJSON()));
            } catch (Exception ex) {
              Debug.getInstance().log(ex);
            }
            // This is set even when building the row JSON failed, because that failure is only
            // logged.
            bComplete = true;
          }
        }
      }
    }
    else {
      jResponse.set("ErrorMessage", "Failed to upload attachment.");
    }
    jResponse.set("Complete", bComplete);
    return jResponse;
  }

  /**
   * Matches all "AttachFile" rules against the copied attachment. A single match is applied and
   * the attachment is saved again, with Altered true. Two or more matches are only listed under
   * Rules with their IDs, descriptions and actions, and true is returned. Altered, AttachmentName
   * and AttachmentID are always set.
   */
  private boolean hasRules(APIContext ctx, IAttachment att, DBObject dbo, JObject response) throws Exception {
    boolean bHasRules = false;
    boolean bAltered = false;
    DefaultAttachmentSource source = new DefaultAttachmentSource();
    source.setSourceName("AttachFile");
    Subject subject = new Subject(null, ctx.getUserContext(), att, "AttachFile" ,dbo);
    CHSC_ATTACHMENT_RULE[] rules = CHSC_ATTACHMENT_RULE.getAllForSource(ctx.getUserContext().getAnyConnection(), "AttachFile");
    ArrayList<RuleSet> alMatch = new ArrayList<RuleSet>();
    // ruleIDs stays index-aligned with alMatch, so the RuleID written for match i comes from the
    // same rule.
    ArrayList<Integer> ruleIDs = new ArrayList<Integer>();
    for(CHSC_ATTACHMENT_RULE rule : rules) {
      RuleSet rs = new RuleSet(source);
      rs.parse(rule.getRuleXML());
      if(rs.isMatch(subject, ctx.getUserContext()) == true) {
        alMatch.add(rs);
        ruleIDs.add(rule.getRuleID());
      }
    }

    if(!alMatch.isEmpty() == true) {
      if(alMatch.size() == 1) {
        alMatch.get(0).alterAttachment(subject);
        bAltered = true;
        ((DBObject) subject.getAttachment()).save(ctx.getUserContext().getAnyConnection());
      } else {
        bHasRules = true;
        JArray jAllRules = new JArray();
        for (int i = 0; i < alMatch.size(); i++) {
          RuleSet rs = alMatch.get(i);
          JObject jRule = new JObject();
          jRule.set("RuleDescription", rs.getDescription());
          jRule.set("RuleID", ruleIDs.get(i).intValue());
          JArray jActionPairs = new JArray();
          for (ActionPair ap : rs.getActions()) {
            JObject jAction = new JObject();
            jAction.set("ActionDescription", ap.getAction().getConfigDescription(ap.getXML()));
            String strColor = "";
            try {
              // A Color name missing from the colour table yields an empty ColorRGB, and a missing
              // node yields no key. Errors are logged, and the action is kept.
              String str = ap.getNode().getNodeValueAtPath("Color");
              if (str != null)
              {
                CHSC_ATTACHMENT_COLORS color = CHSC_ATTACHMENT_COLORS.getColorByName(ctx.getUserContext().getAnyConnection(), str);
                if(color != null) {
                  strColor = Internet.getPoundColor(color.getColorValueR(), color.getColorValueG(), color.getColorValueB());
                }
                jAction.set("ColorRGB", strColor);
              }
            }
            catch (Exception ex) {
              Debug.getInstance().log(ex);
            }
            jActionPairs.add(jAction);
          }
          jRule.set("ActionPairs", jActionPairs);
          jAllRules.add(jRule);
        }
        response.set("Rules", jAllRules);
      }
    }

    response.set("Altered", bAltered);
    response.set("AttachmentName",att.getDescription());
    URICreator uc = new URICreator();
    uc.add(dbo);
    uc.add((DBObject) att);
    response.set("AttachmentID", uc.getURI());
    return bHasRules;
  }

  private String getURI(APIContext ctx) {
    return getQueryParam(ctx, URI_KEY);
  }

  private String getInternalAttachment(APIContext ctx) {
    return getQueryParam(ctx, INTERNAL_ATT_KEY);
  }
}
