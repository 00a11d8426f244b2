// Stand-in for the istad.chs library: one user's setting, a value per user and name in CHSC_USERPREFERENCES.
package istad.chs;

import istad.chs.data._CHSC_USERPREFERENCES;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_USERPREFERENCES extends _CHSC_USERPREFERENCES
{
	public CHSC_USERPREFERENCES()
	{
	}

	public CHSC_USERPREFERENCES(ResultSet res) throws SQLException
	{
		super(res);
	}

	/**
	 * The rows of strUserID, only the one named strVarName unless it is null.
	 */
	public static CHSC_USERPREFERENCES[] getMatchingRows(Connection conn, String strUserID, String strVarName) throws SQLException
	{
		ArrayList<CHSC_USERPREFERENCES> al = new ArrayList<CHSC_USERPREFERENCES>();
		ResultSet res = getMatchingRowsR(conn, strUserID, strVarName);
		while (res.next())
			al.add(new CHSC_USERPREFERENCES(res));
		close(res);
		return al.toArray(new CHSC_USERPREFERENCES[al.size()]);
	}

	/**
	 * The setting strVarName of strUserID; null when there is none.
	 */
	public static CHSC_USERPREFERENCES getPreference(Connection conn, String strUserID, String strVarName) throws SQLException
	{
		CHSC_USERPREFERENCES[] prefs = getMatchingRows(conn, strUserID, strVarName);
		return prefs.length == 0 ? null : prefs[0];
	}
}
