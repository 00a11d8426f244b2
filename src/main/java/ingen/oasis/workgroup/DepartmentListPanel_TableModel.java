/*
 * Table model that lists departments in three read-only columns. Each cell comes from the row's
 * getter named get plus its property; for example, Name comes from getDepartmentID.
 */
package ingen.oasis.workgroup;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DEPARTMENT;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of departments; Name is the department's ID.
 */
public class DepartmentListPanel_TableModel extends ROTableModel
{
	public DepartmentListPanel_TableModel(UserContext context, CHSC_DEPARTMENT[] depts)
	{
		super(context, depts);

		addColumn(new DBOColumn("Name", TextEditor.class, "DepartmentID"));
		addColumn(new DBOColumn("Description", TextEditor.class, "Description"));
		addColumn(new DBOColumn("Active", TextEditor.class, "Active"));
	}
}
