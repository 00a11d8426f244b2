/*
 * Shows quote attachment counts. For each row it fetches the user's activity record from the model
 * and returns the "User Quote Attachments" count under the header "Quote Attachments".
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserQuoteAttchments  implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserQuoteAttchments(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "Quote Attachments";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// Nothing is cached, and each call re-reads the row, so values follow the model's current
		// contents.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User Quote Attachments");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}


}
