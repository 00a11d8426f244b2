/*
 * Panel built from the UserListPanel_AWI.xml layout that fills its "table" control with every user
 * row when it receives a null action event.
 */
package ingen.oasis.users.awi;

import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.users.UserListPanel_TableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import norian.util.Debug;

public class UserListPanel extends ListPanel {
	public UserListPanel() {
		super("UserListPanel_AWI.xml");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Only a null event loads the table; other events are ignored.
			if (e==null) {
				UserContext context=getControlRegistry().getUserContext();
				ITable table=(ITable)getControlRegistry().getControl("table");
				if (table!=null) {
					CHSC_USERS[] users=CHSC_USERS.getAllRows(context);
					UserListPanel_TableModel model=new UserListPanel_TableModel(context,users);
					table.setModel(model);
				}
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
