/*
 * Column headed "User O4 Page Hits" that returns, for each user activity row, the count the model
 * stores under the "User Web Hit" data set.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserO4PageHits implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserO4PageHits(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "User O4 Page Hits";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The key and the header differ, and the lookup relies on the exact string "User Web Hit",
		// case included.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User Web Hit");	
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
