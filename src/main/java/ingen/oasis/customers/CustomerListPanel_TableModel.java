/*
 * Defines the columns of a read-only table of CHSC_DISTRIBUTORS rows, each column given as a
 * heading, a text editor class and the field it shows. The order of the addColumn calls is the
 * column order, so customer name and customer type come first.
 */
package ingen.oasis.customers;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of customers; the first two columns are the listing's default columns.
 */
public class CustomerListPanel_TableModel extends ROTableModel
{
	public CustomerListPanel_TableModel(UserContext context, CHSC_DISTRIBUTORS[] dists)
	{
		super(context, dists);

		addColumn(new DBOColumn("Customer Name", TextEditor.class, "DistributorName"));
		addColumn(new DBOColumn("Customer Type", TextEditor.class, "Role"));
		addColumn(new DBOColumn("DisplayID", TextEditor.class, "DisplayID"));
		addColumn(new DBOColumn("City", TextEditor.class, "SoldCity"));
		addColumn(new DBOColumn("State", TextEditor.class, "SoldState"));
		addColumn(new DBOColumn("Sales", TextEditor.class, "SalesUserID"));
		addColumn(new DBOColumn("Active", TextEditor.class, "Active"));
	}
}
