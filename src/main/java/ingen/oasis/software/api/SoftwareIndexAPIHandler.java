/*
 * Routes one API request to a handler chosen by the "api" query parameter. It matches the
 * parameter against a fixed set of names and creates a new handler object for that request. The
 * context, monitor, response, request and MIME message are passed through unchanged, and whatever
 * object the handler returns becomes the reply. A blank parameter or an unmatched name throws an
 * exception instead of returning a response.
 */
package ingen.oasis.software.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class SoftwareIndexAPIHandler extends BaseAxiosApi {
    /**
     * Name of the query parameter that getAPI reads. It is an instance field, so each handler
     * object carries its own copy.
     */
    private String API_KEY = "api";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        // Because the switch below runs only inside this blank check, the switch never sees a
        // blank name.
        String strAPI = getAPI(ctx);
        if (!NString.blank(strAPI)) {
            // Each case builds its handler fresh, so no handler state survives between requests.
            // The handler's return value replaces jResponse because some handlers, such as
            // UpdateCategories, build and return a new JObject instead of filling the one passed
            // in.
            switch (strAPI) {
                case "SoftwareIndexAPI":
                    SoftwareIndexAPI index = new SoftwareIndexAPI();
                    jResponse = index.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "UpdateGlobalSettings":
                    UpdateGlobalSettings global = new UpdateGlobalSettings();
                    jResponse = global.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "AuthorizeOffice365":
                    AuthorizeOffice365Login login = new AuthorizeOffice365Login();
                    jResponse = login.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "AuthorizeGMail":
                    AuthorizeGMailLogin glogin = new AuthorizeGMailLogin();
                    jResponse = glogin.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "TestSendEmail":
                    TestSendEmail test = new TestSendEmail();
                    jResponse = test.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "UpdateEmailSettings":
                    UpdateEmailSettings email = new UpdateEmailSettings();
                    jResponse = email.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "UpdateTag":
                    UpdateTag utag = new UpdateTag();
                    jResponse = utag.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "DeleteSelectedTags":
                    DeleteSelectedTags dtag = new DeleteSelectedTags();
                    jResponse = dtag.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "DeleteSelectedCategories":
                    DeleteSelectedCategories dcat = new DeleteSelectedCategories();
                    jResponse = dcat.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "UpdateCategories":
                    UpdateCategories ucat = new UpdateCategories();
                    jResponse = ucat.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "UpdateColors":
                    UpdateColors ucolor = new UpdateColors();
                    jResponse = ucolor.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "DeleteSelectedColors":
                    DeleteSelectedColors dcolor = new DeleteSelectedColors();
                    jResponse = dcolor.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "UpdateRule":
                    UpdateRule urule = new UpdateRule();
                    jResponse = urule.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "DeleteSelectedRules":
                    DeleteSelectedRules drule = new DeleteSelectedRules();
                    jResponse = drule.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "EmailDataAPI":
                    EmailDataAPI emailAPI = new EmailDataAPI();
                    jResponse = emailAPI.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                default:
                    // String switch matching is exact and case-sensitive, so "updatetag" lands
                    // here and throws rather than reaching UpdateTag.
                    throw new Exception("No api available for " + strAPI);
            }
            return jResponse;
        }
        // Reached only when the api parameter is blank.
        throw new Exception("Must provide api parameter");
    }

    /**
     * Delegates to the inherited getQueryParam with the "api" key held in API_KEY.
     */
    public String getAPI(APIContext ctx) {
        return this.getQueryParam(ctx, API_KEY);
    }
}
