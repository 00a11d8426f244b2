/*
 * Table column showing, for each row of the user activity model, the count recorded under the
 * "Contact Portal Hits" data set. Every value is read through the model passed to the constructor.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class ContactPortalHits implements ITableModelColumn {
	
	UserActivityTableModel model;
	public ContactPortalHits(UserActivityTableModel model){
		super();
		this.model = model;
	}
	@Override
	public String getColumnName() {
		return "Contact Portal Hits";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The header and the lookup key are separate literals that hold the same text here, so
		// editing the header leaves the lookup unchanged.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("Contact Portal Hits");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
