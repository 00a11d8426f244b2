/*
 * Keys each read and write by the session number as well, so the values of one session stay apart
 * from other sessions. They also stay apart from the contact's lasting values, which use session
 * 0.
 */
package ingen.oasis.core.preferences;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The preferences of one area of one session of a portal contact.
 */
public class ContactSessionArea extends Area
{
	String strOwner;
	int nSessionID;
	String strArea;

	public ContactSessionArea(UserContext context, String strContactDBID, int nContactID, int nSessionID, String strArea)
	{
		super(context);
		// Same owner key format as the contact's lasting area.
		this.strOwner = "CONTACT:" + strContactDBID + ":" + nContactID;
		this.nSessionID = nSessionID;
		this.strArea = strArea;
	}

	@Override
	String read(Connection conn, String strKey) throws SQLException
	{
		return OASIS_PREFERENCES.getValue(conn, strOwner, nSessionID, strArea, strKey);
	}

	@Override
	void write(Connection conn, String strKey, String strValue) throws SQLException
	{
		OASIS_PREFERENCES.setValue(conn, strOwner, nSessionID, strArea, strKey, strValue);
	}
}
