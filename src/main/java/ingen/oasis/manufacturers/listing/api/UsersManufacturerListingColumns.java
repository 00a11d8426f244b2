/*
 * Returns the listing columns for the current user under "columns": their saved preferences when
 * any exist, otherwise a default pair. This is the same column JSON shape that the save handler
 * reads from requests.
 */
package ingen.oasis.manufacturers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.manufacturers.listing.ListingColumnPreferences;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class UsersManufacturerListingColumns extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		JArray jsonArr = new JArray();
		
		// List of users Preferences
		List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());
		
		// The defaults are two text columns, ManufacturerName then DisplayID, both sorted
		// ascending, and they are returned in the order added.
		if (columnPrefrences.isEmpty()) {
			// No remembered columns so do the usual.
			TableColumnJson manufacturerNameColumn = new TableColumnJson();
			manufacturerNameColumn.setColumnName("ManufacturerName");
			manufacturerNameColumn.setSortOrder(ColumnSortOrder.ASC);
			manufacturerNameColumn.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(manufacturerNameColumn.getJson());
			
			TableColumnJson manufacturerTypeColumn = new TableColumnJson();
			manufacturerTypeColumn.setColumnName("DisplayID");
			manufacturerTypeColumn.setSortOrder(ColumnSortOrder.ASC);
			manufacturerTypeColumn.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(manufacturerTypeColumn.getJson());
		} else {
			// Saved columns are passed through in stored order, each with its own sort order and
			// data type.
			for (TableColumnJson columnPreference : columnPrefrences) {
				jsonArr.add(columnPreference.getJson());
			}
		}
		
		// Written into the passed response, whereas the save handler replaces it.
		res.set("columns", jsonArr);
		return res;
	}

}
