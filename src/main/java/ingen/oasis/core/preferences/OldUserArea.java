/*
 * Reads and writes one user's values in CHSC_USERPREFERENCES through the read and write hooks of
 * Area. write loads the row for the user and key and builds a new one, with user and name set,
 * only when none exists. It then sets the value and saves the row.
 */
package ingen.oasis.core.preferences;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A user's preferences of the applications before O4, kept by name in CHSC_USERPREFERENCES.
 */
public class OldUserArea extends Area
{
	String strUserID;

	public OldUserArea(UserContext context, String strUserID)
	{
		super(context);
		this.strUserID = strUserID;
	}

	@Override
	String read(Connection conn, String strKey) throws SQLException
	{
		CHSC_USERPREFERENCES pref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, strKey);
		return (pref == null) ? null : pref.getVarValue();
	}

	@Override
	void write(Connection conn, String strKey, String strValue) throws SQLException
	{
		CHSC_USERPREFERENCES pref = CHSC_USERPREFERENCES.getPreference(conn, strUserID, strKey);
		if (pref == null)
		{
			pref = new CHSC_USERPREFERENCES();
			pref.setUserID(strUserID);
			pref.setVarName(strKey);
		}
		pref.setVarValue(strValue);
		pref.save(conn);
	}
}
