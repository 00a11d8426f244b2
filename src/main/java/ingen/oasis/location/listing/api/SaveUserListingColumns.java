/*
 * Replaces the user's saved location listing columns with the list sent under "columns" in the
 * request, and answers with an empty JSON object. Each array entry is cast to a JObject and
 * wrapped as a TableColumnJson, keeping request order.
 */
package ingen.oasis.location.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.location.listing.ListingColumnPreferences;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveUserListingColumns extends BaseAxiosApi {

    private static final String COLUMNS_KEY = "columns";

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
            throws Exception {
        JObject request = getRequest(req);
        JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);
        List<TableColumnJson> newColumns = new ArrayList<>();
        for (int idx = 0; idx < jsonArr.getSize(); idx++) {
            // An array entry that is not a JSON object makes this cast throw ClassCastException.
            TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx));
            newColumns.add(newColumn);
        }
        new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);
        return new JObject();
    }

}
