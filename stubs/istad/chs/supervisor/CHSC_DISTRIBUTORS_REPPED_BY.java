// Stand-in for the istad.chs library: a workgroup that serves a customer (CHSC_DISTRIBUTORS_REPPED_BY).
package istad.chs.supervisor;

import istad.chs.data._CHSC_DISTRIBUTORS_REPPED_BY;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_DISTRIBUTORS_REPPED_BY extends _CHSC_DISTRIBUTORS_REPPED_BY
{
	public CHSC_DISTRIBUTORS_REPPED_BY()
	{
	}

	public CHSC_DISTRIBUTORS_REPPED_BY(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_DISTRIBUTORS_REPPED_BY[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTORS_REPPED_BY> al = new ArrayList<CHSC_DISTRIBUTORS_REPPED_BY>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_DISTRIBUTORS_REPPED_BY(res));
		close(res);
		return al.toArray(new CHSC_DISTRIBUTORS_REPPED_BY[al.size()]);
	}

	public static CHSC_DISTRIBUTORS_REPPED_BY[] getForDistributor(Connection conn, String strDistributorID) throws SQLException
	{
		return load(conn, "WHERE DistributorID = ? ORDER BY TerritoryID", strDistributorID);
	}
}
