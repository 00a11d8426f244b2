/*
 * Shows O4 login counts under the header "O4 Logins". For each user activity row it reads the
 * "User WEB Login" data-set count from the model.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserO4WebLogins  implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserO4WebLogins(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "O4 Logins";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The capitalisation of "WEB" is part of the key, which differs in case from the "User Web
		// Hit" key used by the page-hits column.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User WEB Login");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
