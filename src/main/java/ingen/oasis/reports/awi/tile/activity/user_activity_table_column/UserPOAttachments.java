/*
 * Reports order attachment counts. Each row's activity record comes from the model, and the value
 * under "User PO Attachments" is returned beneath the header "Order Attachments".
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserPOAttachments  implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserPOAttachments(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Order Attachments";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// Values are fetched on each call, so the column tracks whatever data the model currently
		// holds.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User PO Attachments");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
