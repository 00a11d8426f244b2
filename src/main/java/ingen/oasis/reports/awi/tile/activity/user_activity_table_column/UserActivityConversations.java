/*
 * Reports conversation message counts in the user activity table. Each row's record is fetched
 * from the model, and its "User Conversation Messages" count is returned under the header
 * "Conversations Messages".
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserActivityConversations implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserActivityConversations(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Conversations Messages";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User Conversation Messages");
	}

	/**
	 * Edits are discarded, so the value shown always comes from the model's data.
	 */
	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
