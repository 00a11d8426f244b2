/*
 * Holds the user context and query for a server endpoint and sends JSON requests through the API
 * registry. It adds the read-only flag to the query when configured and shows an "Updating"
 * loading text while the call runs.
 */
package ingen.oasis.core.awi.tsview.swing;

import ingen.oasis.interapp.api.APIRegistry;

import istad.chs.UserContext;

import norian.json.JObject;

public class DataSource
{
    UserContext     context;
    String          strQuery;
    boolean         bReadOnly;
    
    public DataSource(UserContext context,String strQuery,boolean bReadOnly)
    {
        this.context  = context;
        this.strQuery = strQuery;
        this.bReadOnly = bReadOnly;
    }
    
    public JObject transact(BOMManager bom,JObject jRequest) throws Exception
    {
        bom.setLoadingText("Updating");
        
        // Appending to a local copy keeps the stored query unchanged, so the flag is not added
        // again on every call.
        String strQueryL = strQuery;
        if (bReadOnly)
            strQueryL += "&read-only=Y";
        
        JObject jResponse = APIRegistry.getInstance().process(context,jRequest,strQueryL);
        
        bom.setLoadingText("-");
        
        return jResponse;
    }
    
    public boolean isReadOnly()
    {
        return bReadOnly;
    }
    
    public String getQuery()
    {
        return strQuery;
    }
    
    public UserContext getContext()
    {
        return context;
    }
}
