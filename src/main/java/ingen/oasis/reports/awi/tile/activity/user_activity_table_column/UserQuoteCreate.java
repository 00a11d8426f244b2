/*
 * Column headed "User Quote Creations" that returns, for each user activity row, the count stored
 * in the model under the "User Quote Create" data set.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserQuoteCreate  implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserQuoteCreate(UserActivityTableModel model){
		super();
		this.model = model;
	}

	@Override
	public String getColumnName() {
		return "User Quote Creations";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// This pairs with the quote update and quote attachment columns, and the key string alone
		// tells these three apart.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User Quote Create");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
