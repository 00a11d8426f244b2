/*
 * Stores the calling user's chosen listing columns. Each element of the request's columns array
 * becomes a TableColumnJson, and the whole list is handed to ListingColumnPreferences for the user
 * context.
 */
package ingen.oasis.taxaccounts.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.taxaccounts.listing.ListingColumnPreferences;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveUserListingColumns extends BaseAxiosApi {
	  private static final String COLUMNS_KEY = "columns";

	  @Override
	  public JObject process(final APIContext context, final IMonitor mon, final JObject res, JObject req,
	      final MimeMessage mime) throws Exception {
	    req = getRequest(req);
	    JArray jsonArr = req.getArrayForKey(COLUMNS_KEY);
	    List<TableColumnJson> newColumns = new ArrayList<>();

	    for (int idx = 0; idx < jsonArr.getSize(); idx++) {
	      // Each array element must be a JSON object, or this cast throws ClassCastException.
	      TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx));
	      newColumns.add(newColumn);
	    }

	    new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);

	    // Replies with a new empty object; the passed-in response is left as is.
	    return new JObject();
	  }
}
