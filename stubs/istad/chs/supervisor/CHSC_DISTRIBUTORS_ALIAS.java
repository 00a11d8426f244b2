// Stand-in for the istad.chs library: another name a customer is known by (CHSC_DISTRIBUTORS_ALIAS).
package istad.chs.supervisor;

import istad.chs.data._CHSC_DISTRIBUTORS_ALIAS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_DISTRIBUTORS_ALIAS extends _CHSC_DISTRIBUTORS_ALIAS
{
	public CHSC_DISTRIBUTORS_ALIAS()
	{
	}

	public CHSC_DISTRIBUTORS_ALIAS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_DISTRIBUTORS_ALIAS[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTORS_ALIAS> al = new ArrayList<CHSC_DISTRIBUTORS_ALIAS>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_DISTRIBUTORS_ALIAS(res));
		close(res);
		return al.toArray(new CHSC_DISTRIBUTORS_ALIAS[al.size()]);
	}

	public static CHSC_DISTRIBUTORS_ALIAS[] getDistributorAliasList(Connection conn, String strDistributorID) throws SQLException
	{
		return load(conn, "WHERE DistributorID = ? ORDER BY DistributorName", strDistributorID);
	}
}
