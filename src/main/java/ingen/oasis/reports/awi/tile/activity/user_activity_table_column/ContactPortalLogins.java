/*
 * Table column giving each user activity row's count for the "Contact Login" data set, under the
 * header "Contact Portal Logins". Values are read through the stored model on every call.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class ContactPortalLogins implements ITableModelColumn {
	
	UserActivityTableModel model;
	public ContactPortalLogins(UserActivityTableModel model){
		super();
		this.model = model;
	}
	/**
	 * Creates the column without a model. The package-private field must be assigned before
	 * getValueAt runs, because that method reads through it.
	 */
	public ContactPortalLogins(){
		super();
	}
	
	@Override
	public String getColumnName() {
		return "Contact Portal Logins";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The lookup key differs from the header text and must match the data-set name exactly.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("Contact Login");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
