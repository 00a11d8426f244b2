/*
 * Wraps a representative under the key "R:" plus its ID. The mail name falls back to the
 * representative name when blank. getContacts wraps the representative's contacts with this
 * wrapper as their company, so each contact takes the representative's mailing address.
 */
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;

import java.sql.SQLException;
import java.util.Vector;

import norian.util.NString;

/**
 * A representative; its address is the mailing address.
 */
public class RepresentativeWrapper extends Wrapper
{
	public RepresentativeWrapper(UserContext context, CHSC_REPRESENTATIVES rep)
	{
		super(context, rep, "R:" + rep.getRepresentativeID());
		strName = rep.getRepresentativeName();
		strMailName = NString.isBlank(rep.getMailName()) ? rep.getRepresentativeName() : rep.getMailName();
		setAddress(rep.getMailLine1(), rep.getMailLine2(), rep.getMailCity(), rep.getMailState(), rep.getMailZip(), rep.getMailCountry(), rep.getMailCounty());
	}

	public Vector<Wrapper> getContacts() throws SQLException
	{
		Vector<Wrapper> v = new Vector<Wrapper>();
		CHSC_REPRESENTATIVES rep = (CHSC_REPRESENTATIVES) dbo;
		for (CHSC_CONTACTS cont : CHSC_CONTACTS_Factory.getInstance().getRepresentativeContacts(context, rep.getRepresentativeID()))
			v.add(new ContactWrapper(context, cont, this));
		return v;
	}
}
