/*
 * Stores the column layout a user sends for the resell listing. Each entry of the request's
 * "columns" array is turned into a TableColumnJson, keeping its order, and the whole list is saved
 * through the resell preference key. Later user-column requests return it in place of the
 * defaults.
 */
package ingen.oasis.resell.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.resell.listing.ListingColumnPreferences;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveUserListingColumns extends BaseAxiosApi
	{

	private static final String COLUMNS_KEY = "columns";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception
		{
		JObject request = getRequest(req);

		JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);

		List<TableColumnJson> newColumns = new ArrayList<>();

		for (int idx = 0; idx < jsonArr.getSize(); idx++)
			{
			// Each array element must be a JSON object, or the cast throws ClassCastException.
			TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx));
			newColumns.add(newColumn);
			}

		new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);

		// Returns a new empty object rather than the response passed in.
		return new JObject();
		}

	}
