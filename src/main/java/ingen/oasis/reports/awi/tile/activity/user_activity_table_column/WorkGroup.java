/*
 * Workgroup column of the user activity table. For each row it returns the workgroup held on that
 * row's activity record in the model.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class WorkGroup  implements ITableModelColumn {
	
	UserActivityTableModel model;
	public WorkGroup(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Workgroup";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// Like the Name column, this reads a record property directly rather than a data-set count
		// looked up by key.
		return model.getUserActivityData(nRow).getWorkGroup();
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
