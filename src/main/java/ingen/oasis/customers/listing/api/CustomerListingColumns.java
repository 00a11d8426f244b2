/*
 * Describes each column of the customer list table as JSON so a client can offer column choices.
 * It builds the desktop table model only to read its column layout. It then converts each column's
 * Java class into a column data type and returns the list under "columns" with no sort applied.
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.customers.CustomerListPanel_TableModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.swing.jtable.ROTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class CustomerListingColumns extends BaseAxiosApi {

	public CustomerListingColumns() {
		super();
	}

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {

		JArray jsonArr = new JArray();

		// Only the column metadata is read, so the model is built with null in place of a customer
		// array.
		CustomerListPanel_TableModel tableModel = new CustomerListPanel_TableModel(context.getUserContext(), null);

		for (int idx = 0; idx < tableModel.getColumnCount(); idx++) {
			ROTableModel.Column column = tableModel.getColumnMap(idx);
			TableColumnJson columnJson = new TableColumnJson();
			columnJson.setColumnName(column.getColumnName());
			// Every column starts unsorted here; the user's saved sort order is served by
			// UsersCustomerListingColumns instead.
			columnJson.setSortOrder(ColumnSortOrder.NONE);
			// Maps the legacy column class to the newer ColumnDefinition so the client gets a data
			// type it can render.
			ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance() //
					.getNewColumnDef(column.getColumnClass());
			columnJson.setDataType(columnDeinition);
			jsonArr.add(columnJson.getJson());
		}

		res.set("columns", jsonArr);
		
		return res;
	}

}
