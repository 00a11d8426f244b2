/*
 * Lists representatives read-only in seven columns, each DBOColumn pairing a column name with a
 * TextEditor and the record field it reads.
 */
package ingen.oasis.representatives;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of representatives; the first three columns are the listing's default columns.
 */
public class RepresentativesListPanel_TableModel extends ROTableModel
{
	public RepresentativesListPanel_TableModel(UserContext context, CHSC_REPRESENTATIVES[] reps)
	{
		super(context, reps);

		addColumn(new DBOColumn("RepresentativeID", TextEditor.class, "RepresentativeID"));
		addColumn(new DBOColumn("RepresentativeName", TextEditor.class, "RepresentativeName"));
		addColumn(new DBOColumn("Active", TextEditor.class, "Active"));
		addColumn(new DBOColumn("DisplayID", TextEditor.class, "DisplayID"));
		// City and State show the mailing address fields MailCity and MailState under shorter
		// names.
		addColumn(new DBOColumn("City", TextEditor.class, "MailCity"));
		addColumn(new DBOColumn("State", TextEditor.class, "MailState"));
		// Sales shows the SalesUserID field.
		addColumn(new DBOColumn("Sales", TextEditor.class, "SalesUserID"));
	}
}
