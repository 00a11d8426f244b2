/*
 * Saves a batch of attachment categories from the request's "categories" array and replies with
 * the full stored category list. Each entry either creates a row (CategoryID -1) or loads the
 * existing row, then sets its name, saves and commits. The reply is a new object holding
 * Saved=true and every category row, each with Selected=false. On any exception, only ErrorMessage
 * is set on the passed-in response.
 */
package ingen.oasis.software.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ATTACHMENT_CATEGORY;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class UpdateCategories extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            JObject jData = getRequest(jRequest);
            JArray jCategories = jData.getArrayForKey("categories");
            return updateCategory(ctx, jCategories);

        } catch (Exception ex) {
            Debug.getInstance().log("Error updating categories........");
            Debug.getInstance().log(ex);
            jResponse.set("ErrorMessage", "Error updating categories");
            return jResponse;

        }
    }


    /**
     * Commits after each entry, so a failure partway through keeps the earlier entries committed
     * while the caller receives the error reply.
     */
    public JObject updateCategory(APIContext ctx, JArray jCategories) throws SQLException, Exception {
        JObject jResponse = new JObject();
        boolean bSaved = false;

        for (int nSel = 0; nSel < jCategories.getSize(); nSel++) {
            JObject jSelect = jCategories.getObject(nSel);
            int nCategoryID = jSelect.getIntegerForKey("CategoryID");
            CHSC_ATTACHMENT_CATEGORY cat = null;
            // -1 marks a new category
            if (nCategoryID == -1) {
                cat = new CHSC_ATTACHMENT_CATEGORY(ctx.getConnection());
            } else {
                // When this lookup returns null, the entry is skipped silently rather than
                // created.
                cat = CHSC_ATTACHMENT_CATEGORY.getCategory(ctx.getConnection(), nCategoryID);
            }
            if (cat != null) {

                cat.setCategoryName(jSelect.getStringForKey("CategoryName"));
                cat.save(ctx.getConnection());

                ctx.getUserContext().commit();
            }
        }

        // Set once the loop finishes, even when some entries were skipped.
        bSaved = true;
        jResponse.set("Saved", bSaved);

        JArray jAttachmentsCategories = new JArray();
        // Rows are re-read after saving so the reply includes any IDs the new rows received. A
        // null result gives an empty Categories array.
        CHSC_ATTACHMENT_CATEGORY alCategories[] = CHSC_ATTACHMENT_CATEGORY.getAllRows(ctx.getConnection());
        if (alCategories != null) {
            for (CHSC_ATTACHMENT_CATEGORY cat : alCategories) {
                JObject jCat = new JObject();
                jCat.set("CategoryID", cat.getCategoryID());
                jCat.set("CategoryName", cat.getCategoryName());
                jCat.set("Selected", false);
                jAttachmentsCategories.add(jCat);
            }
        }
        jResponse.set("Categories", jAttachmentsCategories);

        return jResponse;
    }
}
