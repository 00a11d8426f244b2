// Stand-in for the istad.chs library: a location (office) that workgroups belong to (CHSC_LOCATION).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_LOCATION;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_LOCATION extends _CHSC_LOCATION
{
	public CHSC_LOCATION()
	{
		setActive("Y");
	}

	public CHSC_LOCATION(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_LOCATION[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_LOCATION> al = new ArrayList<CHSC_LOCATION>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_LOCATION(res));
		close(res);
		return al.toArray(new CHSC_LOCATION[al.size()]);
	}

	public static CHSC_LOCATION getLocation(Connection conn, String strLocationID) throws SQLException
	{
		CHSC_LOCATION[] locations = load(conn, "WHERE LocationID = ?", strLocationID);
		return locations.length == 0 ? null : locations[0];
	}

	public static CHSC_LOCATION[] getAllRows(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY LocationID");
	}

	public static CHSC_LOCATION[] getAllActiveRows(Connection conn) throws SQLException
	{
		return load(conn, "WHERE Active = 'Y' ORDER BY LocationID");
	}

	/**
	 * The locations whose ID or description starts with strStart.
	 */
	public static CHSC_LOCATION[] getLocationLike(Connection conn, String strStart) throws SQLException
	{
		String str = strStart + "%";
		return load(conn, "WHERE LocationID LIKE ? OR Description LIKE ? ORDER BY LocationID", str, str);
	}

	/**
	 * The locations whose ID or description holds the given text, only the active ones when bActive.
	 */
	public static CHSC_LOCATION[] getSimilar(UserContext context, String strLocationID, String strDescription, boolean bActive) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE (LocationID LIKE ? OR Description LIKE ?)" + (bActive ? " AND Active = 'Y'" : "") + " ORDER BY LocationID",
				"%" + (strLocationID == null ? "" : strLocationID.trim()) + "%", "%" + (strDescription == null ? "" : strDescription.trim()) + "%");
	}
}
