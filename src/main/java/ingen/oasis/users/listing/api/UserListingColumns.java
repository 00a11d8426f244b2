/*
 * Describes every column of the user list table model as column JSON under "columns". Each entry
 * has the column's name, no sort order, and a data type mapped from the column's Java class.
 */
package ingen.oasis.users.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.swing.jtable.ROTableModel;
import ingen.oasis.users.UserListPanel_TableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class UserListingColumns extends BaseAxiosApi {

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    JArray jsonArr = new JArray();
    // The user array is null because only the column layout is read, not any row data.
    UserListPanel_TableModel tableModel = new UserListPanel_TableModel(context.getUserContext(), null);
    for (int idx = 0; idx < tableModel.getColumnCount(); idx++) {
      ROTableModel.Column column = tableModel.getColumnMap(idx);
      TableColumnJson columnJson = new TableColumnJson();
      columnJson.setColumnName(column.getColumnName());
      columnJson.setSortOrder(ColumnSortOrder.NONE);
      // Maps the old column class to a new-style definition, so the client gets a data type
      // instead of a class name.
      ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
      columnJson.setDataType(columnDeinition);
      jsonArr.add(columnJson.getJson());
    }
    res.set("columns", jsonArr);
    return res;
  }
}
