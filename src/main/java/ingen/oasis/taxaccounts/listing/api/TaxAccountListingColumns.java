/*
 * Lists every column the tax account table model offers, in model order. Each column is sent as
 * JSON with its name, no sort order and a data type derived from the column's class, under the
 * columns key of the response.
 */
package ingen.oasis.taxaccounts.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.swing.jtable.ROTableModel;
import ingen.oasis.taxes.TaxAccountsListPanel_TableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class TaxAccountListingColumns extends BaseAxiosApi {

	  @Override
	  public JObject process(final APIContext context, final IMonitor mon, final JObject res, final JObject req,
	      final MimeMessage mime) throws Exception {

	    JArray jsonArr = new JArray();

	    // Built with no accounts, since only the column metadata is read.
	    TaxAccountsListPanel_TableModel tableModel = new TaxAccountsListPanel_TableModel(context.getUserContext(), null);

	    for (int idx = 0; idx < tableModel.getColumnCount(); idx++) {
	      ROTableModel.Column column = tableModel.getColumnMap(idx);
	      TableColumnJson columnJson = new TableColumnJson();
	      columnJson.setColumnName(column.getColumnName());
	      columnJson.setSortOrder(ColumnSortOrder.NONE);

	      // Converts the column's Java class into the ColumnDefinition that TableColumnJson takes
	      // as its data type.
	      ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());

	      columnJson.setDataType(columnDeinition);

	      jsonArr.add(columnJson.getJson());
	    }

	    res.set("columns", jsonArr);
	    return res;
	  }
}
