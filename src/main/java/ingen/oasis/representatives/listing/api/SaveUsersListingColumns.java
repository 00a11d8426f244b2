package ingen.oasis.representatives.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.representatives.listing.ListingColumnPreferences;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * API to save the users selection of columns which will be shown to them, a dynamic view
 */
public class SaveUsersListingColumns extends BaseAxiosApi {

    private static final String COLUMNS_KEY = "columns";


    /**
     * Need a normal default constructor
     */
    public SaveUsersListingColumns(){
        super();
    }

    /**
     * Saves the requested columns to the user's preferences
     */
    @Override
    public JObject process (APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {  
        JObject request = getRequest(req);
        // The request must carry a "columns" array; each element is read as one column
        // description, in the order given.
        JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);
        List<TableColumnJson> newColumns = new ArrayList<>();

        for(int idx=0; idx<jsonArr.getSize(); idx++){
            // Build out a new TableColumnJson object
            TableColumnJson newColumn = new TableColumnJson((JObject)jsonArr.get(idx));
            // Push our newly created JSON object into the list
            newColumns.add(newColumn);
        }

        // Save this to preferences
        ListingColumnPreferences prefs = new ListingColumnPreferences();
        // The full list replaces the user's saved columns for this listing; an empty array saves
        // an empty selection.
        prefs.setPreferences(context.getUserContext(), newColumns);

        // Return a blank object
        return new JObject();
    }
}
