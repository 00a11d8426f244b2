/*
 * Column headed "Project Attachments" that returns each user activity row's count for a
 * project-attachment data set read from the model.
 */
package ingen.oasis.reports.awi.tile.activity.user_activity_table_column;

import ingen.oasis.reports.awi.tile.activity.UserActivityTableModel;

import norian.iui.table2.ColumnDefinition;
import norian.iui.table2.ITableModelColumn;

public class UserProjectAttachments implements ITableModelColumn {
	
	UserActivityTableModel model;
	public UserProjectAttachments(UserActivityTableModel model){
		super();
		this.model = model;
	}
	
	@Override
	public String getColumnName() {
		return "Project Attachments";
	}

	@Override
	public ColumnDefinition getColumnDefinition() {
		return ColumnDefinition.TEXT;
	}

	@Override
	public Object getValueAt(int nRow) {
		// The lookup is by exact string, so this key must stay spelled exactly as the data set is
		// named, whatever the header's spelling.
		return model.getUserActivityData(nRow).getDataSetSpecificCount("User Project Attchments");
	}

	@Override
	public void setValueAt(Object o, int nRow) {
		
	}

}
