/*
 * Deletes the attachment colors whose IDs the client sends in "selectedColors", then returns every
 * color that remains, each with its name and a hex code. Each deletion is committed on its own, so
 * earlier ones stay if a later one fails. Such a failure is logged, and the reply carries only an
 * "ErrorMessage".
 */
package ingen.oasis.software.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_ATTACHMENT_COLORS;

import java.sql.SQLException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class DeleteSelectedColors extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            JObject jData = getRequest(jRequest);
            JArray jSelected = jData.getArrayForKey("selectedColors");

            return deleteColors(ctx, jSelected);

        } catch (Exception ex) {
            Debug.getInstance().log("Error deleting colors........");
            Debug.getInstance().log(ex);
            jResponse.set("ErrorMessage", "Error deleting colors");

            return jResponse;
        }

    }

    /**
     * Also callable directly with an already parsed array; when it returns normally, the reply
     * always has Deleted true plus the full color list.
     */
    public JObject deleteColors(APIContext ctx, JArray jSelected) throws SQLException, Exception {
        JObject jResponse = new JObject();
        // Lets iterate through all of the selected colors and delete them
        boolean bDeleted = false;
        for (int nSel = 0; nSel < jSelected.getSize(); nSel++) {
            JObject jSelect = jSelected.getObject(nSel);
            int nColorID = jSelect.getIntegerForKey("ColorID");
            // An ID of -1 is skipped, and an ID with no matching row is ignored rather than
            // treated as an error.
            if (nColorID != -1) {
                CHSC_ATTACHMENT_COLORS color = CHSC_ATTACHMENT_COLORS.getColor(ctx.getConnection(), nColorID);
                if (color != null) {
                    color.delete(ctx.getConnection());
                    ctx.getUserContext().commit();

                }
            }

        }
        bDeleted = true;
        jResponse.set("Deleted", bDeleted);


        // Send over all of the Colors that we have so far
        JArray jAttachmentsColors = new JArray();
        // Read after all deletions, so the list reflects them; a null result gives an empty Colors
        // array.
        CHSC_ATTACHMENT_COLORS[] alColors = CHSC_ATTACHMENT_COLORS.getAllRows(ctx.getConnection());
        if (alColors != null) {
            for (CHSC_ATTACHMENT_COLORS color : alColors) {
                JObject jCat = new JObject();
                jCat.set("ColorID", color.getColorID());
                jCat.set("ColorName", color.getColorName());
                jCat.set("Selected", false);
                // Formats each channel as two uppercase hex digits; for example, R 255, G 128, B 0
                // gives "#FF8000".
                String strColor = String.format("#%02X%02X%02X", color.getColorValueR(), color.getColorValueG(), color.getColorValueB());
                jCat.set("HexColor", strColor);

                jAttachmentsColors.add(jCat);
            }
        }

        jResponse.set("Colors", jAttachmentsColors);
        return jResponse;
    }
}
