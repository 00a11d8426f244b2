/*
 * Column headed "API Logins" that reports, for each user activity row, the count stored under the
 * "User API Logins" data set. Writes to the column have no effect.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserAPILogins implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserAPILogins(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "API Logins";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The shorter header and the longer data-set key are independent strings, and only the key
		// decides which count is shown.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User API Logins");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
