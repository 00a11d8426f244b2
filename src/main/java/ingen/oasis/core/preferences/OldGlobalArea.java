package ingen.oasis.core.preferences;

import istad.chs.CHSC_PREFERENCES;
import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The installation's preferences of the applications before O4, kept by name in CHSC_PREFERENCES.
 */
public class OldGlobalArea extends Area
{
	public OldGlobalArea(UserContext context)
	{
		super(context);
	}

	/**
	 * These preferences are read and written by name alone, with no user or area, so one value
	 * serves the whole installation.
	 */
	@Override
	String read(Connection conn, String strKey) throws SQLException
	{
		return CHSC_PREFERENCES.getPreference(conn, strKey, null);
	}

	@Override
	void write(Connection conn, String strKey, String strValue) throws SQLException
	{
		CHSC_PREFERENCES.setPreference(conn, strKey, strValue);
	}
}
