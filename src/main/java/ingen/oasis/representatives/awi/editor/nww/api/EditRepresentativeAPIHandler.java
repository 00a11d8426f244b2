/*
 * Sends a representative-editor request to one of five API classes, chosen by the "api" query
 * parameter. A new handler object is created for each request, and its returned JObject replaces
 * the incoming response. A blank parameter and an unrecognised name both raise exceptions instead
 * of setting an error field.
 */
package ingen.oasis.representatives.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class EditRepresentativeAPIHandler  extends BaseAxiosApi{

    /**
     * This is the name of the query parameter that selects the target API.
     */
    private String API_KEY = "api";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

        String strAPI = getAPI(ctx);
        if (!NString.blank(strAPI)) {
            // Matching is by exact, case-sensitive string. For example, "createrepresentative"
            // falls to the default branch and throws.
            switch (strAPI) {
                case "RepresentativeInformation":
                    RepresentativeInformation workgroupInfo = new RepresentativeInformation();
                    jResponse = workgroupInfo.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "UpdateRepresentative":
                    UpdateRepresentative update = new UpdateRepresentative();
                    jResponse = update.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "ValidateRepresentativeID":
                    ValidateRepresentativeID valid = new ValidateRepresentativeID();
                    jResponse = valid.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "DefaultRepresentative":
                    DefaultRepresentative def = new DefaultRepresentative();
                    jResponse = def.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "CreateRepresentative":
                    CreateRepresentative create = new CreateRepresentative();
                    jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                default:
                    throw new Exception("No api available for " + strAPI);
            }
            return jResponse;
        }
        // This line is reached only when getAPI returns a blank value.
        throw new Exception("Must provide api parameter");
    }
    
    
    public String getAPI(APIContext ctx) {
        return getQueryParam(ctx, API_KEY);
    }

}
