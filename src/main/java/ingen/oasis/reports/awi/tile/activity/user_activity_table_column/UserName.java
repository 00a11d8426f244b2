/*
 * Name column of the user activity table. For each row it returns the user name held in that row's
 * activity record, rather than any data-set count.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserName implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserName(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Name";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// Unlike the count columns, this reads a fixed property of the record, not a named data
		// set.
		return model.getUserActivityData(nRow).getUserName();
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
