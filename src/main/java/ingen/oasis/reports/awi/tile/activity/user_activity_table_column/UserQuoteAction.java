/*
 * Column headed "Quote Updates" reporting, for each user activity row, the count the model holds
 * under the "User Quote Action" data set. The column accepts no edits.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserQuoteAction  implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserQuoteAction(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Quote Updates";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The header says updates while the key says action, and only the key decides which count
		// is shown.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User Quote Action");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
