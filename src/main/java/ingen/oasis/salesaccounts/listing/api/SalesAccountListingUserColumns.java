/*
 * Returns the user's column layout for the sales-account listing under "columns". Saved
 * preferences for the user context are written out in the order the list holds them. When none are
 * saved, four text columns are returned instead: Name, Description, Cross and Active, each sorted
 * ascending. These names match the row keys that GetAccountsData writes for each account.
 */
package ingen.oasis.salesaccounts.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.salesaccounts.listing.ListingColumnPreferences;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SalesAccountListingUserColumns extends BaseAxiosApi {

	@Override
	public JObject process(
		final APIContext context,
		final IMonitor mon,
		JObject res,
		final JObject req,
		final MimeMessage mime
	) throws Exception {

		JArray jsonArr = new JArray();

		List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(
			context.getUserContext()
		);

		// The defaults are only built here, never saved, so the user gets them on every call until
		// SaveUserListingColumns stores a layout.
		if(columnPrefrences.isEmpty()) {
			// no saved preferences: fall back to the default columns
			TableColumnJson userIDColumn = new TableColumnJson();
			userIDColumn.setColumnName("Name");
			userIDColumn.setSortOrder(ColumnSortOrder.ASC);
			userIDColumn.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(userIDColumn.getJson());

			TableColumnJson firstNameColumn = new TableColumnJson();
			firstNameColumn.setColumnName("Description");
			firstNameColumn.setSortOrder(ColumnSortOrder.ASC);
			firstNameColumn.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(firstNameColumn.getJson());

			TableColumnJson crossColumn = new TableColumnJson();
			crossColumn.setColumnName("Cross");
			crossColumn.setSortOrder(ColumnSortOrder.ASC);
			crossColumn.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(crossColumn.getJson());

			TableColumnJson lastNameColumn = new TableColumnJson();
			lastNameColumn.setColumnName("Active");
			lastNameColumn.setSortOrder(ColumnSortOrder.ASC);
			lastNameColumn.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(lastNameColumn.getJson());
		}else {
			// Each stored preference is written as-is, keeping its own sort order and data type.
			for(TableColumnJson columnPreference : columnPrefrences) {
				jsonArr.add(columnPreference.getJson());
			}	
		}
		
		res.set("columns", jsonArr);
		return res;
	}
}
