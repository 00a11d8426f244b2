/*
 * Routes one workgroup editor request to the handler named by the "api" query parameter. It passes
 * along the same context, monitor, response, request and message, and returns whatever that
 * handler produces.
 */
package ingen.oasis.workgroup.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Dispatches workgroup editor requests to the sub-API named by the "api" query parameter.
 */
public class EditWorkgroupAPIHandler extends BaseAxiosApi {
    private String API_KEY = "api";
    
    public EditWorkgroupAPIHandler() {
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception{
        
        // A blank parameter skips the switch and ends in the "Must provide api parameter"
        // exception. A name outside the five cases, such as api=Foo, throws "No api available for
        // Foo". Both exceptions propagate to the caller, unlike the errors CreateWorkgroup and
        // DefaultWorkgroup catch themselves.
        String strAPI = getAPI(ctx);
        if(!NString.blank(strAPI)){
            switch(strAPI){
                case "WorkgroupInformation":
                    // A new handler instance is made for each request, and its returned object
                    // replaces jResponse. CreateWorkgroup, for one, returns a fresh object rather
                    // than the one passed in.
                    WorkgroupInformation workgroupInfo = new WorkgroupInformation();
                    jResponse = workgroupInfo.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "UpdateWorkgroup":
                    UpdateWorkgroup update = new UpdateWorkgroup();
                    jResponse = update.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "ValidateWorkgroupID":
                    ValidateWorkgroupID valid = new ValidateWorkgroupID();
                    jResponse = valid.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "DefaultWorkgroup":
                    DefaultWorkgroup def = new DefaultWorkgroup();
                    jResponse = def.process(ctx, mon, jResponse, jRequest, mm);
                    break;
                case "CreateWorkgroup":
                    CreateWorkgroup create = new CreateWorkgroup();
                    jResponse = create.process(ctx, mon, jResponse, jRequest, mm);
                    break;     
                default:
                    throw new Exception("No api available for "+strAPI);
            }
            return jResponse;
        }
        throw new Exception("Must provide api parameter");
    }

    /**
     * Reads the "api" value through getQueryParam, inherited from BaseAxiosApi.
     */
    public String getAPI(APIContext ctx){
        return this.getQueryParam(ctx, API_KEY);
    }
}
