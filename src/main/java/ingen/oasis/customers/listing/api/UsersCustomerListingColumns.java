/*
 * Returns the customer list columns the current user should see, taken from the saved column
 * preferences. When the user has saved none, it returns a default of Customer Name and Customer
 * Type, both text and ascending. In either case the result is under "columns".
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.customers.listing.ListingColumnPreferences;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;

import java.util.List;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class UsersCustomerListingColumns extends BaseAxiosApi {

	public UsersCustomerListingColumns() {
		super();
	}

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {

		JArray jsonArr = new JArray();
		
		List<TableColumnJson> columnPrefrences = new ListingColumnPreferences().getPreferences(context.getUserContext());
		
		// These defaults are only sent, not saved, so they apply until the user stores a choice
		// through SaveUsersCustomerListingColumns.
		if (columnPrefrences.isEmpty()) {
			TableColumnJson customerNameColumn = new TableColumnJson();
			customerNameColumn.setColumnName("Customer Name");
			customerNameColumn.setSortOrder(ColumnSortOrder.ASC);
			customerNameColumn.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(customerNameColumn.getJson());
			
			TableColumnJson customerTypeColumn = new TableColumnJson();
			customerTypeColumn.setColumnName("Customer Type");
			customerTypeColumn.setSortOrder(ColumnSortOrder.ASC);
			customerTypeColumn.setDataType(ColumnDefinition.TEXT);
			jsonArr.add(customerTypeColumn.getJson());
		} else {		
			// Saved columns are returned in their stored order with their saved sort and type.
			for (TableColumnJson columnPreference : columnPrefrences) {
				jsonArr.add(columnPreference.getJson());
			}
		}
		
		res.set("columns", jsonArr);
		
		return res;
	}

}
