/*
 * Column headed "Order Update" returning, for each user activity row, the count recorded under the
 * "User PO Action" data set. setValueAt ignores any value given.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserPOAction  implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserPOAction(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Order Update";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The header speaks of orders while the key says PO, and only the key decides which count
		// appears.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User PO Action");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
