/*
 * Table model that lists tax accounts in seven read-only columns, in the order they are added.
 * Each DBOColumn gets its cell by calling the getter named get plus its property on the
 * TAX_ACCOUNT row; for example, Percent calls getPercentOfSell. A property with no such getter
 * logs the exception and shows an empty cell.
 */
package ingen.oasis.taxes;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.swing.jtable.NumberEditor;
import istad.swing.jtable.PercentEditor;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of tax accounts; Name is the account's ID and Cross its crossover account.
 */
public class TaxAccountsListPanel_TableModel extends ROTableModel
{
	public TaxAccountsListPanel_TableModel(UserContext context, TAX_ACCOUNT[] accounts)
	{
		super(context, accounts);

		addColumn(new DBOColumn("Name", TextEditor.class, "TaxAccountID"));
		addColumn(new DBOColumn("Description", TextEditor.class, "Description"));
		addColumn(new DBOColumn("Cross", TextEditor.class, "CrossoverAccount"));
		addColumn(new DBOColumn("Active", TextEditor.class, "Active"));
		addColumn(new DBOColumn("State", TextEditor.class, "EffectiveState"));
		addColumn(new DBOColumn("Percent", PercentEditor.class, "PercentOfSell"));
		addColumn(new DBOColumn("Priority", NumberEditor.class, "Priority"));
	}
}
