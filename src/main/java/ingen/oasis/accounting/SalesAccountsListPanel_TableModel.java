/*
 * Declares the columns of a read-only table over account rows: each column pairs a header with an
 * editor class and the row property it shows, and the base model fills the cells from the given
 * DBObject array.
 */
package ingen.oasis.accounting;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of sales accounts (CHSC_ACCOUNT rows); Name is the account's ID and Cross its
 * crossover account.
 */
public class SalesAccountsListPanel_TableModel extends ROTableModel
{
	public SalesAccountsListPanel_TableModel(UserContext context, DBObject[] accounts)
	{
		super(context, accounts);

		// Columns appear in the order they are added; only Standard uses a percent editor, all the
		// others a text editor.
		addColumn(new DBOColumn("Name", TextEditor.class, "AccountID"));
		addColumn(new DBOColumn("Description", TextEditor.class, "Description"));
		addColumn(new DBOColumn("Cross", TextEditor.class, "CrossoverAccount"));
		addColumn(new DBOColumn("Active", TextEditor.class, "Active"));
		addColumn(new DBOColumn("Tax Account", TextEditor.class, "TaxAccount"));
		addColumn(new DBOColumn("Standard", PercentEditor.class, "StandardPercentage"));
	}
}
