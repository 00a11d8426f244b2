/*
 * Builds the list of every column the contact listing table can show, for a client to choose from.
 * It creates a ContactListPanel_TableModel only to read its column set, turns each column into a
 * TableColumnJson with no sort order and a data type mapped from the column's Java class, and
 * returns them in table order under "columns" in the passed-in response.
 */
package ingen.oasis.contacts.listing.api;

import ingen.oasis.contacts.ContactListPanel_TableModel;
import ingen.oasis.core.awi.table.OldColumnDefToNew;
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

public class ContactListingColumns extends BaseAxiosApi {

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
      throws Exception {
    JArray jsonArr = new JArray();
    // Null is passed for the contacts because only the model's column layout is read here, never
    // its rows.
    ContactListPanel_TableModel tableModel = new ContactListPanel_TableModel(context.getUserContext(), null);
    for (int idx = 0; idx < tableModel.getColumnCount(); idx++) {
      ROTableModel.Column column = tableModel.getColumnMap(idx);
      TableColumnJson columnJson = new TableColumnJson();
      columnJson.setColumnName(column.getColumnName());
      columnJson.setSortOrder(ColumnSortOrder.NONE);
      // Maps the old-style column class to a table2 ColumnDefinition, which becomes the data type
      // the client sees.
      ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
      columnJson.setDataType(columnDeinition);
      jsonArr.add(columnJson.getJson());
    }

    res.set("columns", jsonArr);
    return res;
  }
}
