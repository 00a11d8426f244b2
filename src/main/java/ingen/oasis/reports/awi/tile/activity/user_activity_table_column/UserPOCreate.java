/*
 * Column headed "Order Creations" that, for each user activity row, returns the count the model
 * keeps under the "User PO Create" data set.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserPOCreate  implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserPOCreate(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Order Creations";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// This uses the same lookup pattern as the order update and order attachment columns, and
		// only this key string tells creations apart from them.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User PO Create");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
