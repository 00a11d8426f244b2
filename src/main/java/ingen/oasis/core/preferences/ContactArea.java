/*
 * Stores preferences under an owner key built from the contact's DBID and ID, always with session
 * 0, so every session of the contact shares them.
 */
package ingen.oasis.core.preferences;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The lasting preferences of one area of a portal contact.
 */
public class ContactArea extends Area
{
	String strOwner;
	String strArea;

	public ContactArea(UserContext context, String strContactDBID, int nContactID, String strArea)
	{
		super(context);
		// Contact DBID "A" and ID 7 give the owner "CONTACT:A:7".
		this.strOwner = "CONTACT:" + strContactDBID + ":" + nContactID;
		this.strArea = strArea;
	}

	@Override
	String read(Connection conn, String strKey) throws SQLException
	{
		return OASIS_PREFERENCES.getValue(conn, strOwner, 0, strArea, strKey);
	}

	@Override
	void write(Connection conn, String strKey, String strValue) throws SQLException
	{
		OASIS_PREFERENCES.setValue(conn, strOwner, 0, strArea, strKey, strValue);
	}
}
