/*
 * Table model that lists users in six read-only columns, in the order they are added. Each cell
 * comes from the user row's getter named get plus its property; for example, Workgroup calls
 * getTerritoryID.
 */
package ingen.oasis.users;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of users; UserID, First and Last are the listing's default columns.
 */
public class UserListPanel_TableModel extends ROTableModel
{
	public UserListPanel_TableModel(UserContext context, CHSC_USERS[] users)
	{
		super(context, users);

		addColumn(new DBOColumn("UserID", TextEditor.class, "UserID"));
		addColumn(new DBOColumn("First", TextEditor.class, "FirstName"));
		addColumn(new DBOColumn("Last", TextEditor.class, "LastName"));
		addColumn(new DBOColumn("Initials", TextEditor.class, "Initials"));
		addColumn(new DBOColumn("Workgroup", TextEditor.class, "TerritoryID"));
		addColumn(new DBOColumn("Active", TextEditor.class, "Active"));
	}
}
