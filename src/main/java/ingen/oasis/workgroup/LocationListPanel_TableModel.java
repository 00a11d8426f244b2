/*
 * Table model that lists locations in three read-only columns. The rows are typed only as
 * DBObject, and each column looks up its getter at run time; for example, Name uses getLocationID.
 */
package ingen.oasis.workgroup;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of locations (CHSC_LOCATION rows); Name is the location's ID.
 */
public class LocationListPanel_TableModel extends ROTableModel
{
	public LocationListPanel_TableModel(UserContext context, DBObject[] locations)
	{
		super(context, locations);

		addColumn(new DBOColumn("Name", TextEditor.class, "LocationID"));
		addColumn(new DBOColumn("Description", TextEditor.class, "Description"));
		addColumn(new DBOColumn("Active", TextEditor.class, "Active"));
	}
}
