/*
 * Table model that lists workgroups in five read-only columns. Each cell comes from the row's
 * getter named get plus its property. Name comes from getTerritoryID, and Location and Department
 * show the row's LocationID and DepartmentID values.
 */
package ingen.oasis.workgroup;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of workgroups; Name is the workgroup's ID.
 */
public class WorkgroupListPanel_TableModel extends ROTableModel
{
	public WorkgroupListPanel_TableModel(UserContext context, CHSC_TERRITORY[] workgroups)
	{
		super(context, workgroups);

		addColumn(new DBOColumn("Name", TextEditor.class, "TerritoryID"));
		addColumn(new DBOColumn("Description", TextEditor.class, "Description"));
		addColumn(new DBOColumn("Location", TextEditor.class, "LocationID"));
		addColumn(new DBOColumn("Department", TextEditor.class, "DepartmentID"));
		addColumn(new DBOColumn("Active", TextEditor.class, "Active"));
	}
}
