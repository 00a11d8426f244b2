/*
 * Supplies the "Conversations Phone Calls" column. For each user activity row it returns the count
 * stored in the model under "User Call Messages".
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserPhoneCalls  implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserPhoneCalls(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Conversations Phone Calls";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// Phone calls are counted from the call-messages data set, which is distinct from the
		// "User Conversation Messages" key used by the messages column.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User Call Messages");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
