// Stand-in for the istad.chs library: an agency that commissions are split with (CHSC_SPLIT_AGENCIES).
package istad.chs.supervisor;

import istad.chs.data._CHSC_SPLIT_AGENCIES;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_SPLIT_AGENCIES extends _CHSC_SPLIT_AGENCIES
{
	public CHSC_SPLIT_AGENCIES(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_SPLIT_AGENCIES[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_SPLIT_AGENCIES> al = new ArrayList<CHSC_SPLIT_AGENCIES>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_SPLIT_AGENCIES(res));
		close(res);
		return al.toArray(new CHSC_SPLIT_AGENCIES[al.size()]);
	}

	public static CHSC_SPLIT_AGENCIES[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY AgencyName");
	}
}
