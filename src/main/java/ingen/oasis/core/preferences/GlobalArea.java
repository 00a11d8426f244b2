/*
 * Reads and writes preferences under one fixed owner key and session 0, so every user of the
 * installation sees the same values for the area.
 */
package ingen.oasis.core.preferences;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The preferences of one area shared by the whole installation.
 */
public class GlobalArea extends Area
{
	String strArea;

	public GlobalArea(UserContext context, String strArea)
	{
		super(context);
		this.strArea = strArea;
	}

	@Override
	String read(Connection conn, String strKey) throws SQLException
	{
		return OASIS_PREFERENCES.getValue(conn, "", 0, strArea, strKey);
	}

	@Override
	void write(Connection conn, String strKey, String strValue) throws SQLException
	{
		OASIS_PREFERENCES.setValue(conn, "", 0, strArea, strKey, strValue);
	}
}
