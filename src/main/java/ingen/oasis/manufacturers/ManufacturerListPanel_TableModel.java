/*
 * Builds a read-only table model over an array of manufacturer records and adds six DBOColumns in
 * display order, each shown with a text editor and bound to one field of the record.
 */
package ingen.oasis.manufacturers;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of manufacturers; the first two columns are the listing's default columns.
 */
public class ManufacturerListPanel_TableModel extends ROTableModel
{
	public ManufacturerListPanel_TableModel(UserContext context, CHSC_MANUFACTURERS[] mfgs)
	{
		// The records go to the superclass first, and the columns are then added in the order they
		// appear.
		super(context, mfgs);

		addColumn(new DBOColumn("ManufacturerName", TextEditor.class, "ManufacturerName"));
		addColumn(new DBOColumn("DisplayID", TextEditor.class, "DisplayID"));
		addColumn(new DBOColumn("ProductType", TextEditor.class, "ProductType"));
		// City and State show the mailing fields MailCity and MailState, so here the column label
		// differs from the field name.
		addColumn(new DBOColumn("City", TextEditor.class, "MailCity"));
		addColumn(new DBOColumn("State", TextEditor.class, "MailState"));
		addColumn(new DBOColumn("Active", TextEditor.class, "Active"));
	}
}
