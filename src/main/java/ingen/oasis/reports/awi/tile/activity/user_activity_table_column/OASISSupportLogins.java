/*
 * Read-only column of the user activity table. For each row it fetches that user's record from the
 * model and reports the count filed under "OASIS Support Logins".
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class OASISSupportLogins implements ITableModelColumn {
	
	UserActivityTableModel model;
	public OASISSupportLogins(UserActivityTableModel model){
		super();
		this.model = model;
	}
	@Override
	public String getColumnName() {
		return "OASIS Support Logins";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// nRow indexes the model's rows directly, so an out-of-range index is handled, or not, by
		// the model's getUserActivityData.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("OASIS Support Logins");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
