/*
 * Wraps a customer row under the key "D:" plus its ID, carrying its name, role, internal notes and
 * sold-to address. getContacts wraps each of the customer's contacts with this wrapper as their
 * company.
 */
package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

import java.sql.SQLException;
import java.util.Vector;

/**
 * A customer; its address is the sold-to address.
 */
public class CustomerWrapper extends Wrapper
{
	public CustomerWrapper(UserContext context, CHSC_DISTRIBUTORS dist)
	{
		super(context, dist, "D:" + dist.getDistributorID());
		strName = dist.getDistributorName();
		strMailName = dist.getDistributorName();
		strRole = dist.getRole();
		strNotes = dist.getInternalNotes();
		setAddress(dist.getSoldLine1(), dist.getSoldLine2(), dist.getSoldCity(), dist.getSoldState(), dist.getSoldZip(), dist.getSoldCountry(), dist.getSoldCounty());
	}

	/**
	 * The customer's contacts, without the suppressed ones.
	 */
	public Vector<Wrapper> getContacts() throws SQLException
	{
		Vector<Wrapper> v = new Vector<Wrapper>();
		CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) dbo;
		for (CHSC_CONTACTS cont : CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(context, dist.getDistributorID(), false))
			v.add(new ContactWrapper(context, cont, this));
		return v;
	}
}
