/*
 * Reports whether a representative exists for the ID given in the "representativeID" query
 * parameter, returning {"HasRepresentativeID": bool}. If the lookup throws, the exception is
 * logged and an "error" key is set on the caller's response object, which is returned instead of
 * the result.
 */
package ingen.oasis.representatives.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateRepresentativeID extends BaseAxiosApi {
    String REPRESENTATIVE_ID_KEY = "representativeID";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
        throws Exception {
        try {
            String strRepresentativeID = getRepresentativeID(ctx);
            return validateRepresentativeID(ctx, strRepresentativeID);
        } catch (Exception ex) {
            Debug.getInstance().log("Error validating representative id........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error validating representative id........");
            return jResponse;
        }
    }

    /**
     * A blank ID returns false without querying. Otherwise the result is true only when the
     * factory finds a representative for that ID in the user context.
     */
    public JObject validateRepresentativeID(APIContext ctx, String strRepresentativeID) throws SQLException {
        JObject jResponse = new JObject();
        boolean bHasRepresentative = false;
        if (!NString.blank(strRepresentativeID)) {
            CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(ctx.getUserContext(), strRepresentativeID);
            if (rep != null) {
                bHasRepresentative = true;
            }
        }
        jResponse.set("HasRepresentativeID", bHasRepresentative);
        return jResponse;
    }

    /**
     * Reads the "representativeID" parameter through the inherited getQueryParam.
     */
    public String getRepresentativeID(APIContext ctx) {
        return getQueryParam(ctx, REPRESENTATIVE_ID_KEY);
    }
}
