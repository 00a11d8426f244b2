/*
 * Stores the columns the user chose, taken from the request's "columns" array, as their listing
 * preferences, and answers with an empty object.
 */
package ingen.oasis.manufacturers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.manufacturers.listing.ListingColumnPreferences;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveUsersManufacturerListingColumns extends BaseAxiosApi {

	private static final String COLUMNS_KEY = "columns";
	
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		JObject request = getRequest(req);
		
		JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);
		
		List<TableColumnJson> newColumns = new ArrayList<>();
		
		for (int idx = 0; idx < jsonArr.getSize(); idx++) {
			// Each array element must be a JSON object. It is wrapped as a column descriptor, and
			// the saved list keeps the array's order.
			TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx));
			newColumns.add(newColumn);
		}
		
		new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);
		
		// Returns a fresh empty object, so the dispatcher's response carries nothing back.
		return new JObject();
	}

}
