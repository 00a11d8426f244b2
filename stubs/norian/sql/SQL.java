// Stand-in for the norian.sql library: single-value and single-column queries.
package norian.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class SQL
{
	/** The first column of the first row, or -1 when there is no row or it is NULL. */
	public static int getInt(Connection conn, String strQuery) throws SQLException
	{
		try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			if (rset.next())
			{
				int n = rset.getInt(1);
				if (!rset.wasNull()) return n;
			}
		}
		return -1;
	}

	/** The first column of the first row, or null. */
	public static String getString(Connection conn, String strQuery) throws SQLException
	{
		try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			return rset.next() ? rset.getString(1) : null;
		}
	}

	/** The first column of the first row, or null. */
	public static Date getDate(Connection conn, String strQuery) throws SQLException
	{
		try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			Timestamp ts = rset.next() ? rset.getTimestamp(1) : null;
			return ts == null ? null : new Date(ts.getTime());
		}
	}

	/** The first column of every row. */
	public static String[] getStringArray(Connection conn, String strQuery) throws SQLException
	{
		ArrayList<String> al = new ArrayList<String>();
		try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			while (rset.next()) al.add(rset.getString(1));
		}
		return al.toArray(new String[al.size()]);
	}

	/** The first column of every row. */
	public static int[] getIntegerArray(Connection conn, String strQuery) throws SQLException
	{
		ArrayList<Integer> al = new ArrayList<Integer>();
		try (Statement stmt = conn.createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			while (rset.next()) al.add(rset.getInt(1));
		}
		int[] an = new int[al.size()];
		for (int n = 0; n < an.length; n++) an[n] = al.get(n);
		return an;
	}
}
