// Stand-in for the istad.sql library: the norian.sql queries (a string list that logs its error instead), search patterns and blocker clean-up.
package istad.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import norian.util.Debug;

public class SQL extends norian.sql.SQL
{
	/** The first column of every row; null when the query fails (the error is logged). */
	public static String[] getStringArray(Connection conn, String strQuery)
	{
		try
		{
			return norian.sql.SQL.getStringArray(conn, strQuery);
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	/** A LIKE pattern that matches the characters of str in order with anything between them. */
	public static String percentAll(String str)
	{
		StringBuilder sb = new StringBuilder("%");
		for (char c : (str == null ? "" : str).toCharArray())
		{
			if (c != '%') sb.append(c).append('%');
		}
		return sb.toString();
	}

	/**
	 * Ends the sessions that hold locks other sessions wait on, and tells which ones it ended.
	 * The stand-in database lists them in INFORMATION_SCHEMA.SESSIONS.
	 */
	public static String disconnectBlocker(Connection conn) throws SQLException
	{
		ArrayList<Integer> al = new ArrayList<Integer>();
		try (Statement stmt = conn.createStatement();
			ResultSet rset = stmt.executeQuery("SELECT DISTINCT BLOCKER_ID FROM INFORMATION_SCHEMA.SESSIONS WHERE BLOCKER_ID IS NOT NULL"))
		{
			while (rset.next()) al.add(rset.getInt(1));
		}
		StringBuilder sb = new StringBuilder();
		for (int nSession : al)
		{
			try (Statement stmt = conn.createStatement())
			{
				stmt.execute("CALL ABORT_SESSION(" + nSession + ")");
			}
			sb.append(sb.length() == 0 ? "Disconnected blocking connection " : ", ").append(nSession);
		}
		return sb.length() == 0 ? "No blocking connection" : sb.toString();
	}
}
