/*
 * Checks whether a buy/sell company exists for the resellID query parameter, using
 * CHSC_BUYSELL_COMPANY.getACompany with the caller's user context. The answer is a HasResellID
 * flag, and failures become an error entry on the framework's response.
 */
package ingen.oasis.resell.awi.editor.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_BUYSELL_COMPANY;

import java.sql.SQLException;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class ValidateResellID extends BaseAxiosApi{
    /**
     * Name of the query parameter that holds the ID to check.
     */
    String RESELL_ID_KEY = "resellID";
    
    public ValidateResellID(){
        
    }
    
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception{
        try{
            String strResellID = this.getResellID(ctx);
            return this.validateResellID(ctx,strResellID);
        }
        catch (Exception ex){
            Debug.getInstance().log("Error validating resell id........");
            Debug.getInstance().log(ex);
            jResponse.set("error", "Error validating resell id........");
            return jResponse;
        }
    }
    
    /**
     * A blank ID is reported as false without any lookup. Otherwise the flag is true exactly when
     * getACompany returns a non-null company.
     */
    public JObject validateResellID(APIContext ctx, String strResellID) throws SQLException{
        JObject jResponse = new JObject();
        boolean bHasResell = false;
        if(!NString.blank(strResellID)){
            CHSC_BUYSELL_COMPANY resell = CHSC_BUYSELL_COMPANY.getACompany(ctx.getUserContext(), strResellID);
            if(resell != null){
                bHasResell = true;
            }
        }
        jResponse.set("HasResellID",bHasResell);
        return jResponse;
    }
    
    public String getResellID(APIContext ctx){
        return this.getQueryParam(ctx, RESELL_ID_KEY);
    }
}
