/*
 * Column headed "Legacy Logins" showing each user activity row's count for the "User GUI Login"
 * data set. Values are read through the model supplied at construction.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserLegacyLogins implements ITableModelColumn{

	
	UserActivityTableModel model;
	public UserLegacyLogins(UserActivityTableModel model){
		super();
		this.model = model;
	}
	@Override
	public String getColumnName() {
		return "Legacy Logins";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The header and the lookup key name different things, so changing the label must not
		// touch this key.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User GUI Login");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
