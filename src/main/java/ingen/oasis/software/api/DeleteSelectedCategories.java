/*
 * Deletes the attachment categories whose IDs the client sends in "selectedCats", then returns
 * every category that remains so the client can redraw its list. Each deletion is committed on its
 * own, so earlier ones stay if a later one fails. Such a failure is logged, and the reply carries
 * only an "ErrorMessage".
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

public class DeleteSelectedCategories extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            JObject jData = getRequest(jRequest);
            JArray jSelected = jData.getArrayForKey("selectedCats");

            return deleteCats(ctx, jSelected);

        } catch (Exception ex) {
            Debug.getInstance().log("Error deleting categories........");
            Debug.getInstance().log(ex);
            jResponse.set("ErrorMessage", "Error deleting categories");

            return jResponse;
        }

    }

    /**
     * Also callable directly with an already parsed array; when it returns normally, the reply
     * always has Deleted true plus the full category list.
     */
    public JObject deleteCats(APIContext ctx, JArray jSelected) throws SQLException, Exception {
        JObject jResponse = new JObject();
        // Lets iterate through all of the selected categories and delete them
        boolean bDeleted = false;
        for (int nSel = 0; nSel < jSelected.getSize(); nSel++) {
            JObject jSelect = jSelected.getObject(nSel);
            int nCategoryID = jSelect.getIntegerForKey("CategoryID");
            // An ID of -1 is skipped, and an ID with no matching row is ignored rather than
            // treated as an error.
            if (nCategoryID != -1) {
                CHSC_ATTACHMENT_CATEGORY cat = CHSC_ATTACHMENT_CATEGORY.getCategory(ctx.getConnection(), nCategoryID);
                if (cat != null) {
                    cat.delete(ctx.getConnection());
                    ctx.getUserContext().commit();

                }
            }

        }
        bDeleted = true;
        jResponse.set("Deleted", bDeleted);


        // Send over all of the Categories that we have so far
        JArray jAttachmentsCategories = new JArray();
        // Read after all deletions, so the list reflects them; a null result gives an empty
        // Categories array.
        CHSC_ATTACHMENT_CATEGORY[] alCategories = CHSC_ATTACHMENT_CATEGORY.getAllRows(ctx.getConnection());
        if (alCategories != null) {
            for (CHSC_ATTACHMENT_CATEGORY cat : alCategories) {
                JObject jCat = new JObject();
                jCat.set("CategoryID", cat.getCategoryID());
                jCat.set("CategoryName", cat.getCategoryName());
                // Every returned category is marked unselected.
                jCat.set("Selected", false);

                jAttachmentsCategories.add(jCat);
            }
        }

        jResponse.set("Categories", jAttachmentsCategories);
        return jResponse;
    }
}
