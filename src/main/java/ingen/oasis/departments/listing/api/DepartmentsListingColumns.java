/*
 * Describes every column that the departments table model defines as a JSON column descriptor,
 * returned under "columns". The table model is built with no departments and is read only for
 * column names and classes. Each column gets no sort order and a data type converted from its Java
 * column class.
 */
package ingen.oasis.departments.listing.api;

import ingen.oasis.core.awi.table.OldColumnDefToNew;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.ColumnSortOrder;
import ingen.oasis.interapp.table.TableColumnJson;
import ingen.oasis.swing.jtable.ROTableModel;
import ingen.oasis.workgroup.DepartmentListPanel_TableModel;

import norian.iui.table2.ColumnDefinition;
import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class DepartmentsListingColumns extends BaseAxiosApi{

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res,
            JObject req, MimeMessage mime) throws Exception {
        
        JArray arr = new JArray();
		// Passing null departments is enough here, since only column metadata is read below.
		DepartmentListPanel_TableModel tableModel = new DepartmentListPanel_TableModel(context.getUserContext(), null);
					
		for(int idx = 0; idx < tableModel.getColumnCount(); idx++){
			
			ROTableModel.Column column = tableModel.getColumnMap(idx);
			TableColumnJson columnJson = new TableColumnJson();
			columnJson.setColumnName(column.getColumnName());
			columnJson.setSortOrder(ColumnSortOrder.NONE);
			
			// Maps the old Swing column class to the newer column definition used as the JSON data
			// type.
			ColumnDefinition columnDeinition = OldColumnDefToNew.getInstance().getNewColumnDef(column.getColumnClass());
			
			columnJson.setDataType(columnDeinition);
			
			arr.add(columnJson.getJson());
		}

		res.set("columns", arr);

        return res;
    }

}
