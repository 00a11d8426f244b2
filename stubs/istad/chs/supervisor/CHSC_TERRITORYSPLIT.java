// Stand-in for the istad.chs library: the share of commission a workgroup passes to a sales account (CHSC_TERRITORYSPLIT).
package istad.chs.supervisor;

import istad.chs.data._CHSC_TERRITORYSPLIT;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_TERRITORYSPLIT extends _CHSC_TERRITORYSPLIT
{
	public CHSC_TERRITORYSPLIT(String strTerritoryID)
	{
		setTerritoryID(strTerritoryID);
	}

	public CHSC_TERRITORYSPLIT(ResultSet res) throws SQLException
	{
		super(res);
	}

	public static CHSC_TERRITORYSPLIT[] getAllForTerritory(Connection conn, String strTerritoryID) throws SQLException
	{
		ArrayList<CHSC_TERRITORYSPLIT> al = new ArrayList<CHSC_TERRITORYSPLIT>();
		ResultSet res = query(conn, "WHERE TerritoryID = ? ORDER BY AccountID", strTerritoryID);
		while (res.next())
			al.add(new CHSC_TERRITORYSPLIT(res));
		close(res);
		return al.toArray(new CHSC_TERRITORYSPLIT[al.size()]);
	}
}
