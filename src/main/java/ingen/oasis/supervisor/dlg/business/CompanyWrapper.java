package ingen.oasis.supervisor.dlg.business;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.Vector;

import norian.util.NString;

/**
 * A workgroup of the agency itself; its name is its description (its ID when it has none), its
 * address the mailing address and its contacts its active users.
 */
public class CompanyWrapper extends Wrapper
{
	public CompanyWrapper(UserContext context, CHSC_TERRITORY trty)
	{
		// The serialized ID is "T:" plus the territory ID.
		super(context, trty, "T:" + trty.getTerritoryID());
		strName = NString.isBlank(trty.getDescription()) ? trty.getTerritoryID() : trty.getDescription();
		// The mail name falls back to the name, which itself may be the ID.
		strMailName = NString.isBlank(trty.getMailName()) ? strName : trty.getMailName();
		setAddress(trty.getMailLine1(), trty.getMailLine2(), trty.getMailCity(), trty.getMailState(), trty.getMailZip(), trty.getMailCountry(), trty.getMailCounty());
	}

	public Vector<Wrapper> getContacts() throws SQLException
	{
		Vector<Wrapper> v = new Vector<Wrapper>();
		CHSC_TERRITORY trty = (CHSC_TERRITORY) dbo;
		for (CHSC_USERS user : CHSC_USERS.getUsersInTerritory(context, trty.getTerritoryID()))
		{
			// Inactive users are left out; each user starts with this workgroup's address.
			if (user.isActive())
				v.add(new CompanyContactWrapper(context, user, this));
		}
		return v;
	}
}
