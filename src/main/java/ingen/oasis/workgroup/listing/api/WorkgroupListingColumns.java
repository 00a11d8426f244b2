/*
 * Lists every column that the workgroup table model defines, so a client can offer them for
 * selection. It makes one JSON entry per model column, in model order, holding the column's name,
 * no sort order, and a data type mapped from the column's Java class. The array is put under
 * "columns" on the response that was passed in.
 */
package ingen.oasis.workgroup.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.swing.jtable.ROTableModel;
import ingen.oasis.workgroup.WorkgroupListPanel_TableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class WorkgroupListingColumns extends BaseAxiosApi {
    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
        JArray jsonArr = new JArray();
        // The model is built with null rows because only its column metadata is read here.
        WorkgroupListPanel_TableModel tableModel = new WorkgroupListPanel_TableModel(context.getUserContext(), null);
        for (int idx=0; idx < tableModel.getColumnCount(); idx++) {
            ROTableModel.Column column = tableModel.getColumnMap(idx);
            TableColumnJson columnJson = new TableColumnJson();
            columnJson.setColumnName(column.getColumnName());
            columnJson.setSortOrder(ColumnSortOrder.NONE);
            // OldColumnDefToNew maps the old model column's class onto the ColumnDefinition that
            // the JSON column carries as its data type.
            ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
            columnJson.setDataType(columnDeinition);
            jsonArr.add(columnJson.getJson());
        }

        res.set("columns", jsonArr);
        return res;
    }
}
