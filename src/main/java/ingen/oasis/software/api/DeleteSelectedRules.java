/*
 * Deletes the attachment rules whose IDs arrive in "selectedRules" and answers with every
 * remaining rule. Each rule is described by its description, source, notes and the names and
 * configuration text of its actions and tests. Deletions are committed one at a time, so a failure
 * part way leaves earlier ones deleted. That failure is logged and answered with only an
 * "ErrorMessage". Action and test details come from re-parsing each rule's stored XML against its
 * attachment source.
 */
package ingen.oasis.software.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.attachments.IAttachmentSource;
import ingen.oasis.interapp.attachments.Saver;
import ingen.oasis.swing.attachments.rules.ActionPair;
import ingen.oasis.swing.attachments.rules.CHSC_ATTACHMENT_RULE;
import ingen.oasis.swing.attachments.rules.IAction;
import ingen.oasis.swing.attachments.rules.ITest;
import ingen.oasis.swing.attachments.rules.RuleSet;
import ingen.oasis.swing.attachments.rules.TestPair;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

/**
 * api/DeleteSelectedRules
 */
public class DeleteSelectedRules extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            JObject jData = getRequest(jRequest);
            JArray jSelected = jData.getArrayForKey("selectedRules");

            return deleteRules(ctx, jSelected);

        } catch (Exception ex) {
            Debug.getInstance().log("Error deleting rulse........");
            Debug.getInstance().log(ex);
            jResponse.set("ErrorMessage", "Error deleting rules");

            return jResponse;
        }

    }

    /**
     * Returns normally with Deleted true once the loop finishes, even if no ID matched a row.
     */
    public JObject deleteRules(APIContext ctx, JArray jSelected) throws SQLException, Exception {
        JObject jResponse = new JObject();
        // Lets iterate through all of the selected rules and delete the ones selected
        boolean bDeleted = false;
        for (int nSel = 0; nSel < jSelected.getSize(); nSel++) {
            JObject jSelect = jSelected.getObject(nSel);
            int nRuleID = jSelect.getIntegerForKey("RuleID");
            // IDs of -1 are skipped, and IDs with no rule row are ignored.
            if (nRuleID != -1) {
                CHSC_ATTACHMENT_RULE rule = CHSC_ATTACHMENT_RULE.getRule(ctx.getConnection(), nRuleID);
                if (rule != null) {
                    rule.delete(ctx.getConnection());
                    ctx.getUserContext().commit();

                }
            }

        }
        bDeleted = true;
        jResponse.set("Deleted", bDeleted);

        // Send over all of the Rules that we have so far
        JArray jAttachmentsRules = new JArray();
        // Loaded after the deletions, so removed rules are absent; a null result gives an empty
        // Rules array.
        CHSC_ATTACHMENT_RULE[] alRules = CHSC_ATTACHMENT_RULE.getAllRules(ctx.getConnection());
        if (alRules != null) {
            for (CHSC_ATTACHMENT_RULE rule : alRules) {
                JObject jRule = new JObject();
                jRule.set("RuleID", rule.getRuleID());
                jRule.set("Description", rule.getDescription());
                jRule.set("Source", rule.getSource());
                jRule.set("Notes", rule.getNotes());
                jRule.set("Selected", false);

                // Set the actions and tests
                JArray jActions = new JArray();
                JArray jTests = new JArray();

                try {
                    // The rule stores its source by name, and the Saver singleton maps that name
                    // to the source used to parse the XML. An unknown source leaves Actions and
                    // Tests empty.
                    IAttachmentSource source = Saver.getInstance().getSource(rule.getSource());
                    if (source != null) {
                        RuleSet rs = new RuleSet(source);
                        // Parsing fills the action and test pairs read below; each pair keeps its
                        // own XML fragment, which is passed back for the configuration text.
                        rs.parse(rule.getRuleXML());
                        ArrayList<ActionPair> alActions = rs.getActions();
                        for (ActionPair pair : alActions) {
                            JObject jPair = new JObject();
                            IAction action = pair.getAction();
                            jPair.set("ActionName", action.getName());
                            jPair.set("ActionConfiguration", action.getConfigDescription(pair.getXML()));

                            jActions.add(jPair);

                        }

                        ArrayList<TestPair> alTests = rs.getTests();
                        for (TestPair pair : alTests) {
                            JObject jPair = new JObject();
                            ITest test = pair.getTest();
                            jPair.set("TestName", test.getName());
                            jPair.set("TestConfiguration", test.getConfigDescription(pair.getXML()));

                            jTests.add(jPair);

                        }

                    }

                } catch (Exception ex) {
                    // A failure in parsing or describing is logged and does not stop the list; the
                    // rule is still sent, with whatever pairs were added before the failure.
                    istad.util.Debug.log(ex);

                }
                // Set after the try block so every rule carries both arrays, empty when nothing
                // could be read.
                jRule.set("Actions", jActions);
                jRule.set("Tests", jTests);

                jAttachmentsRules.add(jRule);
            }
        }

        jResponse.set("Rules", jAttachmentsRules);
        return jResponse;
    }
}
