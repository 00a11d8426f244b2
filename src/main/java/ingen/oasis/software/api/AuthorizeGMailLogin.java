/*
 * Serves a two-step GMail sign-in, chosen by the "action" query parameter. "Login" returns an
 * authorization URL plus a Validate object for the client to keep. "Validate" takes that object
 * back and returns a token string. Any other action, or a Validate object missing SessionID, Token
 * or Secret, leaves the response unchanged. Failures are logged and reported in an "Error" field
 * instead of being thrown.
 */
package ingen.oasis.software.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.email.mw.gmail.AuthorizationO4;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class AuthorizeGMailLogin extends BaseAxiosApi {
    private String ACTION_KEY = "action";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        String strAction = getAction(ctx);
        if (NString.equals(strAction, "Login")) {
            AuthorizationO4 authorization = new AuthorizationO4();
            try {
                // The Validate branch below expects this same Validate object to be sent back.
                jResponse.set("URL", authorization.getAuthorizationURL());
                jResponse.set("Validate", authorization.getValidateObject());
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
                jResponse.set("Error", "Error authorizing GMail account: " + ex.getMessage());

            }

        } else if (NString.equals(strAction, "Validate")) {
            JObject jData = getRequest(jRequest);
            JObject jValidate = jData.getObjectForKey("Validate");
            if (jValidate != null &&
                    !NString.blank(jValidate.getStringForKey("SessionID")) &&
                    !NString.blank(jValidate.getStringForKey("Token")) &&
                    !NString.blank(jValidate.getStringForKey("Secret"))) {
                // Only the token is passed to the constructor; the Secret is checked for presence
                // but not used further here.
                AuthorizationO4 authorization = new AuthorizationO4(jValidate.getStringForKey("Token"));
                authorization.setSessionID(jValidate.getStringForKey("SessionID"));

                // A blank code means no token is requested, and the response carries neither
                // TokenString nor Error.
                if (!NString.blank(authorization.getCode())) {
                    try {
                        jResponse.set("TokenString", authorization.getTokenString());
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                        jResponse.set("Error", "Error authorizing GMail account: " + ex.getMessage());

                    }
                }
            }


        }
        return jResponse;
    }

    public String getAction(APIContext ctx) {
        String strURI = getQueryParam(ctx, ACTION_KEY);

        return strURI;
    }
}
