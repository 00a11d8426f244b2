/*
 * Stores the column layout posted under "columns" as the user's departments listing preferences
 * and answers with an empty JSON object.
 */
package ingen.oasis.departments.listing.api;

import ingen.oasis.departments.listing.ListingColumnPreferences;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveUserListingColumns extends BaseAxiosApi {

    private static final String COLUMNS_KEY = "columns";

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res,
            JObject req, MimeMessage mime) throws Exception {

        JObject request = getRequest(req);

        JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);

        List<TableColumnJson> newColumns = new ArrayList<TableColumnJson>();

        for(int idx = 0; idx < jsonArr.getSize(); idx++){
            // Each array element is cast to JObject, so an element that is not an object throws
            // ClassCastException before anything is saved.
            TableColumnJson newColumn = new TableColumnJson((JObject)jsonArr.get(idx));
            newColumns.add(newColumn);
        }

        new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);

        // A fresh empty object is returned, not the response object that was passed in.
        return new JObject();
    }

}
