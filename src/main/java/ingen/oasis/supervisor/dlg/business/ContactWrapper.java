package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.sql.SQLException;
import java.util.Vector;

import norian.util.NString;

/**
 * A contact of a customer, manufacturer or representative. It starts with the address of its
 * company; setContactAddress gives it its own.
 */
public class ContactWrapper extends Wrapper
{
	/**
	 * company may be null (a contact found on its own): the contact then has its own address.
	 */
	public ContactWrapper(UserContext context, CHSC_CONTACTS cont, Wrapper company) throws SQLException
	{
		// The serialized ID carries both the DBID and the contact ID: "C:DBID:ID".
		super(context, cont, "C:" + cont.getDBID() + ":" + cont.getContactID());
		strName = cont.getFullName();
		strMailName = cont.getFullName();
		strRole = cont.getRole();
		strNotes = cont.get("Notes");
		// With a company, the contact takes the company's address even when its own work address
		// differs; setContactAddress replaces it.
		if (company != null)
			setAddress(company);
		else
			setContactAddress(context, cont);
	}

	/**
	 * The contact's work address, or its company's when the contact works at the company's
	 * address.
	 */
	public void setContactAddress(UserContext context, CHSC_CONTACTS cont) throws SQLException
	{
		// Only exactly "Y" uses the company. Otherwise, or when no company is found, the work
		// fields are used, and county is null.
		Wrapper company = NString.equals(cont.getWorkSameAsBusiness(), "Y") ? getCompany(context, cont) : null;
		if (company != null)
			setAddress(company);
		else
			setAddress(cont.get("WorkLine1"), cont.get("WorkLine2"), cont.getWorkCity(), cont.getWorkState(), cont.getWorkZip(), cont.get("WorkCountry"), null);
	}

	/**
	 * The customer, manufacturer or representative the contact belongs to; null when none.
	 */
	static Wrapper getCompany(UserContext context, CHSC_CONTACTS cont) throws SQLException
	{
		// The customer is tried first, then the manufacturer, then the representative; the first
		// found wins.
		CHSC_DISTRIBUTORS dist = cont.getDistributor(context);
		if (dist != null)
			return new CustomerWrapper(context, dist);
		CHSC_MANUFACTURERS mfg = cont.getManufacturer(context);
		if (mfg != null)
			return new ManufacturerWrapper(context, mfg, context.getAssignedTerritoryID());
		// The representative is looked up only when the ID is not blank.
		if (!NString.isBlank(cont.getRepresentativeID()))
		{
			CHSC_REPRESENTATIVES rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, cont.getRepresentativeID());
			if (rep != null)
				return new RepresentativeWrapper(context, rep);
		}
		return null;
	}

	/**
	 * A contact has no contacts of its own.
	 */
	public Vector<Wrapper> getContacts()
	{
		return new Vector<Wrapper>();
	}
}
