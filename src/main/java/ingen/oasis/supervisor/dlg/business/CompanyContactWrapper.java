package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.Vector;

import norian.util.NString;

/**
 * A user of one of the agency's workgroups, as a contact of that workgroup. It starts with the
 * workgroup's address; setContactAddress gives it the user's own.
 */
public class CompanyContactWrapper extends Wrapper
{
	public CompanyContactWrapper(UserContext context, CHSC_USERS user, CompanyWrapper company)
	{
		// The serialized ID is "U:" plus the user ID.
		super(context, user, "U:" + user.getUserID());
		strName = user.getFullName();
		strMailName = user.getFullName();
		// Copies the workgroup's address as it is now; later changes to that wrapper are not
		// followed.
		setAddress(company);
	}

	/**
	 * The user's home address, or the address of the user's workgroup when the user has none.
	 */
	public void setContactAddress(UserContext context, CHSC_USERS user) throws SQLException
	{
		if (NString.isBlank(user.getHomeLine1()) && NString.isBlank(user.getHomeCity()))
		{
			CHSC_TERRITORY trty = NString.isBlank(user.getTerritoryID()) ? null : CHSC_TERRITORY.getTerritory(context, user.getTerritoryID());
			// With no workgroup, or one not found, the blank home address is set anyway.
			if (trty != null)
			{
				setAddress(new CompanyWrapper(context, trty));
				return;
			}
		}
		setAddress(user.getHomeLine1(), user.getHomeLine2(), user.getHomeCity(), user.getHomeState(), user.getHomeZip(), user.getHomeCountry(), user.getHomeCounty());
	}

	/**
	 * A user has no contacts of its own.
	 */
	public Vector<Wrapper> getContacts()
	{
		return new Vector<Wrapper>();
	}
}
