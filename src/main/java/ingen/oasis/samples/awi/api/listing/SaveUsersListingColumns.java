/*
 * Stores the column layout sent by the client as the current user's samples listing column
 * preferences, and answers with an empty JSON object.
 */
package ingen.oasis.samples.awi.api.listing;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * API Request to save a Users Listing Columns
 * 
 */
public class SaveUsersListingColumns extends BaseAxiosApi
{
    private static final String COLUMNS_KEY = "columns";
    
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
            MimeMessage mime) throws Exception
    {
        JObject request = getRequest(req);
        // Each element of the "columns" array must be a JSON object, since it is cast to JObject
        // before being wrapped in a TableColumnJson; array order is kept.
        JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);
        List<TableColumnJson> newColumns = new ArrayList<>();
        
        /* Convert JSON Array into List of TableColumnJson*/
        for(int idx=0; idx<jsonArr.getSize() ; idx++)
        {
            TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx));
            newColumns.add(newColumn);
        }
        new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);
        return new JObject();
    }

}
