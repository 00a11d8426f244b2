/*
 * Deletes the attachment tag keys named in "selectedTags", removing each key's stored values
 * before the key itself. It then returns the refreshed tag data built by SoftwareIndexAPI.setTags.
 * Each key and its values are committed together before the next key is handled, so a failure part
 * way leaves earlier keys deleted. That failure is logged and answered with only an
 * "ErrorMessage".
 */
package ingen.oasis.software.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEY_VALUES;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class DeleteSelectedTags extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            JObject jData = getRequest(jRequest);
            JArray jSelected = jData.getArrayForKey("selectedTags");

            return deleteTags(ctx, jSelected);

        } catch (Exception ex) {
            Debug.getInstance().log("Error deleting tags........");
            Debug.getInstance().log(ex);
            jResponse.set("ErrorMessage", "Error deleting tags");

            return jResponse;
        }

    }

    public JObject deleteTags(APIContext ctx, JArray jSelected) throws SQLException, Exception {
        JObject jResponse = new JObject();
        // Lets iterate through all of the selected tags and delete them
        boolean bDeleted = false;
        for (int nSel = 0; nSel < jSelected.getSize(); nSel++) {
            JObject jSelect = jSelected.getObject(nSel);
            String strKeyName = jSelect.getStringForKey("KeyName");
            // Tags are matched by name, not ID; blank names and names with no key row are skipped.
            if (!NString.blank(strKeyName)) {
                CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(ctx.getConnection(), strKeyName);
                if (key != null) {
                    // Need to delete all of the values first
                    CHSC_ATTACHMENT_KEY_VALUES[] vAllValues = CHSC_ATTACHMENT_KEY_VALUES.getKeyValues(ctx.getConnection(), key.getKeyName());
                    if (vAllValues != null && vAllValues.length > 0) {
                        for (CHSC_ATTACHMENT_KEY_VALUES value : vAllValues) {
                            value.delete(ctx.getConnection());
                        }
                    }

                    key.delete(ctx.getConnection());
                    // One commit covers the values and the key, so they are removed together.
                    ctx.getUserContext().commit();
                }
            }

        }
        bDeleted = true;
        jResponse.set("Deleted", bDeleted);


        // Send over all of the Tags that we have so far
        JObject jTagsData = new JObject();
        // setTags fills jTagsData after the deletions, so the reply reflects them.
        SoftwareIndexAPI.setTags(ctx, jTagsData);
        jResponse.set("TagsData", jTagsData);


        return jResponse;
    }
}
