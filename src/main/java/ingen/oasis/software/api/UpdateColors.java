/*
 * Saves a batch of attachment colors from the request's "colors" array and replies with every
 * stored color. For each entry it creates a row (ColorID -1) or loads the existing one, sets the
 * name, converts the HexColor text into red, green and blue values, then saves and commits. The
 * reply is a new object with Saved=true and each stored color, rebuilt as "#RRGGBB" text and
 * marked Selected=false. On any exception, only ErrorMessage is set on the passed-in response.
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
import norian.web.widgets.Color;

public class UpdateColors extends BaseAxiosApi {

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try {
            JObject jData = getRequest(jRequest);
            JArray jColors = jData.getArrayForKey("colors");
            return updateColor(ctx, jColors);

        } catch (Exception ex) {
            Debug.getInstance().log("Error updating colors........");
            Debug.getInstance().log(ex);
            jResponse.set("ErrorMessage", "Error updating colors");
            return jResponse;

        }
    }

    /**
     * Each entry is committed on its own, so entries saved before a failure stay stored.
     */
    public JObject updateColor(APIContext ctx, JArray jColors) throws SQLException, Exception {
        JObject jResponse = new JObject();
        boolean bSaved = false;

        for (int nSel = 0; nSel < jColors.getSize(); nSel++) {
            JObject jSelect = jColors.getObject(nSel);
            int nColorID = jSelect.getIntegerForKey("ColorID");
            CHSC_ATTACHMENT_COLORS cat = null;
            // -1 marks a new color
            if (nColorID == -1) {
                cat = new CHSC_ATTACHMENT_COLORS(ctx.getConnection());
            } else {
                // A null lookup result skips the entry without any error.
                cat = CHSC_ATTACHMENT_COLORS.getColor(ctx.getConnection(), nColorID);
            }
            if (cat != null) {

                cat.setColorName(jSelect.getStringForKey("ColorName"));

                String strColor = jSelect.getStringForKey("HexColor");
                // The hex text is parsed through the widget Color into an AWT color. If that
                // yields null, the RGB fields are left unchanged, which keeps an existing row's
                // old color.
                Color color = new Color(strColor);
                java.awt.Color colorJ = color.getAWTColor();
                if (colorJ != null) {
                    cat.setColorValueR(colorJ.getRed());
                    cat.setColorValueG(colorJ.getGreen());
                    cat.setColorValueB(colorJ.getBlue());
                }

                cat.save(ctx.getConnection());

                ctx.getUserContext().commit();
            }
        }

        // True whenever the loop completes, including when entries were skipped.
        bSaved = true;
        jResponse.set("Saved", bSaved);

        JArray jAttachmentsColors = new JArray();
        CHSC_ATTACHMENT_COLORS alColors[] = CHSC_ATTACHMENT_COLORS.getAllRows(ctx.getConnection());
        if (alColors != null) {
            for (CHSC_ATTACHMENT_COLORS color : alColors) {
                JObject jCat = new JObject();
                jCat.set("ColorID", color.getColorID());
                jCat.set("ColorName", color.getColorName());
                jCat.set("Selected", false);

                // %02X writes each channel as two uppercase hex digits. For example, R=255, G=128,
                // B=0 gives "#FF8000". A value above 255 would produce more than two digits.
                String strColor = String.format("#%02X%02X%02X", color.getColorValueR(), color.getColorValueG(), color.getColorValueB());
                jCat.set("HexColor", strColor);

                jAttachmentsColors.add(jCat);
            }
        }
        jResponse.set("Colors", jAttachmentsColors);

        return jResponse;
    }
}
