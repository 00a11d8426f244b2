/*
 * Lists every column of the manufacturer listing table as JSON under the "columns" key of the
 * passed response. Each column gets its name, a data type derived from its Java class, and no sort
 * order.
 */
package ingen.oasis.manufacturers.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.manufacturers.ManufacturerListPanel_TableModel;
import ingen.oasis.swing.jtable.ROTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class ManufacturerListingColumns extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		JArray jsonArr = new JArray();
		
		// Built with null rows only to read its column metadata, so no manufacturers are loaded
		// here.
		ManufacturerListPanel_TableModel tableModel = new ManufacturerListPanel_TableModel(context.getUserContext(), null);
		
		for (int idx = 0; idx < tableModel.getColumnCount(); idx++) {
			ROTableModel.Column column = tableModel.getColumnMap(idx);
			
			TableColumnJson columnJson = new TableColumnJson();
			columnJson.setColumnName(column.getColumnName());
			columnJson.setSortOrder(ColumnSortOrder.NONE);
			// Translates the column's Java class into the newer table column definition, which the
			// JSON carries as its data type.
			ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
			columnJson.setDataType(columnDeinition);
			
			jsonArr.add(columnJson.getJson());
		}
		
		res.set("columns", jsonArr);
		
		return res;
	}
	
}
