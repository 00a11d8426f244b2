/*
 * Supplies the "Payment Creations" column of the user activity table. For each row it returns the
 * count the model holds under the "User Create Payment" data set.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserCreatePayment implements ITableModelColumn {
	
	/**
	 * Source of all values. Nothing is cached, so each getValueAt reflects the model's current
	 * data.
	 */
	UserActivityTableModel model;
	public UserCreatePayment(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Payment Creations";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The lookup is by string, so the key must match the data-set name exactly.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User Create Payment");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
