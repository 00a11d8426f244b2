// Stand-in for the istad.chs library: a workgroup (territory) a user may work in besides its own (CHSC_USERTERRITORYACCESS).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_USERTERRITORYACCESS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;

public class CHSC_USERTERRITORYACCESS extends _CHSC_USERTERRITORYACCESS
{
	public CHSC_USERTERRITORYACCESS()
	{
	}

	public CHSC_USERTERRITORYACCESS(ResultSet res) throws SQLException
	{
		super(res);
	}

	public static CHSC_USERTERRITORYACCESS[] getUserAccess(Connection conn, String strUserID) throws SQLException
	{
		ArrayList<CHSC_USERTERRITORYACCESS> al = new ArrayList<CHSC_USERTERRITORYACCESS>();
		ResultSet res = query(conn, "WHERE UserID = ? ORDER BY TerritoryID", strUserID);
		while (res.next())
			al.add(new CHSC_USERTERRITORYACCESS(res));
		close(res);
		return al.toArray(new CHSC_USERTERRITORYACCESS[al.size()]);
	}

	/**
	 * The IDs of the workgroups the context's user may work in: its own first, then those of its access rows (none of them
	 * when the database can't be read).
	 */
	public static String[] getAccessableTerritories(UserContext context, Connection conn)
	{
		ArrayList<String> al = new ArrayList<String>();
		if (context.getUserTerritoryID() != null)
			al.add(context.getUserTerritoryID());
		try
		{
			for (CHSC_USERTERRITORYACCESS access : getUserAccess(conn, context.getUserID()))
				if (!al.contains(access.getTerritoryID()))
					al.add(access.getTerritoryID());
		} catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		return al.toArray(new String[al.size()]);
	}
}
