package ingen.oasis.contacts;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.swing.jtable.TextEditor;

/**
 * Read-only list of contacts; the company is the contact's customer, manufacturer or
 * representative name, else the company name typed on the contact.
 */
public class ContactListPanel_TableModel extends ROTableModel
{
	public ContactListPanel_TableModel(UserContext context, CHSC_CONTACTS[] cnts)
	{
		super(context, cnts);

		addColumn(new DBOColumn("FirstName", TextEditor.class, "FirstName"));
		addColumn(new DBOColumn("LastName", TextEditor.class, "LastName"));
		addColumn(new DBOColumn("Company", TextEditor.class, "")
		{
			public Object getValueAt(int nRow)
			{
				CHSC_CONTACTS cont = (CHSC_CONTACTS) getRowDBObject(nRow);
				return (cont == null) ? null : cont.getCompanyName(getContext());
			}
		});
		addColumn(new DBOColumn("Role", TextEditor.class, "Role"));
		addColumn(new DBOColumn("EMail", TextEditor.class, "EMail"));
		addColumn(new DBOColumn("Phone", TextEditor.class, "PhoneNumber"));
		addColumn(new DBOColumn("City", TextEditor.class, "WorkCity"));
		addColumn(new DBOColumn("State", TextEditor.class, "WorkState"));
	}
}
