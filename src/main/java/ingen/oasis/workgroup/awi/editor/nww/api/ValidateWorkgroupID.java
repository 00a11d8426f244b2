/*
 * Reports whether a territory exists for the ID in the "workgroupID" query parameter, returning
 * "HasWorkgroupID" as a boolean. A failure is logged and returned as an "error" field instead.
 */
package ingen.oasis.workgroup.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_TERRITORY;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateWorkgroupID extends BaseAxiosApi {
    String WORKGROUP_ID_KEY = "workgroupID";

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        try{
            String strResellID      = getWorkgroupID(ctx);

            return validateResellID(ctx,strResellID);
        }catch(Exception ex){
            Debug.getInstance().log("Error validating workgroup id........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error validating workgroup id........");
            return jResponse;
        }
    }
    
    /**
     * A blank ID reports false without a lookup; otherwise true exactly when getTerritory returns
     * a non-null territory.
     */
    public JObject validateResellID(APIContext ctx, String strWorkgroupID ) throws SQLException{
        JObject jResponse = new JObject();
        
        boolean bHasWorkgroup = false;
        
        if(!NString.blank(strWorkgroupID)){
            CHSC_TERRITORY trty = CHSC_TERRITORY.getTerritory(ctx.getUserContext(), strWorkgroupID);
            
            if(trty != null){
                bHasWorkgroup = true;
            }
        }
        
        jResponse.set("HasWorkgroupID",bHasWorkgroup);
        
        return jResponse;
    }
    
    /**
     * Public so callers can read the same "workgroupID" query parameter that process uses.
     */
    public String getWorkgroupID(APIContext ctx) {
        return getQueryParam(ctx, WORKGROUP_ID_KEY);
    }
}
