package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.Vector;

/**
 * One party a user can pick (a customer, manufacturer, representative, workgroup or one of their
 * contacts): its name, role, notes and mailing address, and its serialized ID "K:ID", where K
 * tells the kind (D customer, M manufacturer, R representative, T workgroup, C contact, U user).
 */
public abstract class Wrapper
{
	UserContext context;
	DBObject dbo;
	/**
	 * Set once by the subclass constructor; the prefix before the first colon tells the kind.
	 */
	String strSerialized;
	/**
	 * Name, role, notes and address are filled in by subclass constructors after this one runs.
	 * Fields a subclass does not set stay null.
	 */
	String strName;
	String strRole;
	String strNotes;
	String strMailName;
	String strLine1;
	String strLine2;
	String strCity;
	String strState;
	String strZip;
	String strCountry;
	String strCounty;

	protected Wrapper(UserContext context, DBObject dbo, String strSerialized)
	{
		this.context = context;
		this.dbo = dbo;
		this.strSerialized = strSerialized;
	}

	/**
	 * The row the party was made from.
	 */
	public DBObject getDBO(UserContext context)
	{
		// Subclasses cast this to the row type they were built from.
		return dbo;
	}

	/**
	 * The party's contacts, each a Wrapper of its own; empty for a contact.
	 */
	public abstract Vector<Wrapper> getContacts() throws SQLException;

	public String getSerialized()
	{
		return strSerialized;
	}

	public String getName()
	{
		return strName;
	}

	public String getRole()
	{
		return strRole;
	}

	public String getNotes()
	{
		return strNotes;
	}

	public String getMailName()
	{
		return strMailName;
	}

	public String getLine1()
	{
		return strLine1;
	}

	public String getLine2()
	{
		return strLine2;
	}

	public String getCity()
	{
		return strCity;
	}

	public String getState()
	{
		return strState;
	}

	public String getZip()
	{
		return strZip;
	}

	public String getCountry()
	{
		return strCountry;
	}

	public String getCounty()
	{
		return strCounty;
	}

	/**
	 * All seven fields are replaced together; any may be null, and nothing of the old address is
	 * kept.
	 */
	protected void setAddress(String strLine1, String strLine2, String strCity, String strState, String strZip, String strCountry, String strCounty)
	{
		this.strLine1 = strLine1;
		this.strLine2 = strLine2;
		this.strCity = strCity;
		this.strState = strState;
		this.strZip = strZip;
		this.strCountry = strCountry;
		this.strCounty = strCounty;
	}

	/**
	 * Takes the mailing address of another party (e.g. a contact that of its company).
	 */
	protected void setAddress(Wrapper wrap)
	{
		// Copies the values as they are now; later changes to wrap are not followed.
		setAddress(wrap.getLine1(), wrap.getLine2(), wrap.getCity(), wrap.getState(), wrap.getZip(), wrap.getCountry(), wrap.getCounty());
	}
}
