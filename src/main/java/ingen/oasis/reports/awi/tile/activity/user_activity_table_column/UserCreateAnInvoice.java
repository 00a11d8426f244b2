/*
 * Column headed "Invoice Creations" that reads, for each user activity row, the count recorded
 * under the "User Create An Invoice" data set. It reads through the model held since construction.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserCreateAnInvoice implements ITableModelColumn{

	UserActivityTableModel model;
	public UserCreateAnInvoice(UserActivityTableModel model){
		super();
		this.model = model;
	}
	@Override
	public String getColumnName() {
		return "Invoice Creations";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The value is returned as the model gives it, and the column is declared TEXT even though
		// the value is a count.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User Create An Invoice");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
