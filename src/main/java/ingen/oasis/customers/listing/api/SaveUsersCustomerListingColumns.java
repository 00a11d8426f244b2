/*
 * Stores the current user's chosen customer list columns. The "columns" array in the request body
 * is turned into column objects in the same order. The whole list is then passed to the preference
 * store in one call.
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.customers.listing.ListingColumnPreferences;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveUsersCustomerListingColumns extends BaseAxiosApi {
	
	private final static String COLUMNS_KEY = "columns";
	
	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {
		
		req = getRequest(req);
		JArray jsonArr = req.getArrayForKey(COLUMNS_KEY);
		List<TableColumnJson> newColumns = new ArrayList<TableColumnJson>();
		
		for (int idx = 0; idx < jsonArr.getSize(); idx++) {
			// Each array element is cast straight to a JSON object, so every entry must be an
			// object.
			TableColumnJson newColumn = new TableColumnJson((JObject)jsonArr.get(idx));
			newColumns.add(newColumn);
		}
		
		new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);
		
		// Replies with an empty object; success is shown only by the call not throwing.
		return new JObject();
	}

}
