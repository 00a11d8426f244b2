/*
 * Reads and writes one user's values for one area through OASIS_PREFERENCES, passing session
 * number 0 on every call, where a session area passes its own session number.
 */
package ingen.oasis.core.preferences;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The lasting preferences of one area of a user.
 */
public class UserArea extends Area
{
	String strUserID;
	String strArea;

	public UserArea(UserContext context, String strUserID, String strArea)
	{
		super(context);
		this.strUserID = strUserID;
		this.strArea = strArea;
	}

	@Override
	String read(Connection conn, String strKey) throws SQLException
	{
		return OASIS_PREFERENCES.getValue(conn, strUserID, 0, strArea, strKey);
	}

	@Override
	void write(Connection conn, String strKey, String strValue) throws SQLException
	{
		OASIS_PREFERENCES.setValue(conn, strUserID, 0, strArea, strKey, strValue);
	}
}
