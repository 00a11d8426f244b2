// Stand-in for the istad.chs library: a kind of commission opportunity (CHSC_COMMISSION_OPPORTUNITY).
package istad.chs.supervisor;

import istad.chs.data._CHSC_COMMISSION_OPPORTUNITY;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_COMMISSION_OPPORTUNITY extends _CHSC_COMMISSION_OPPORTUNITY
{
	public CHSC_COMMISSION_OPPORTUNITY(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_COMMISSION_OPPORTUNITY[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_COMMISSION_OPPORTUNITY> al = new ArrayList<CHSC_COMMISSION_OPPORTUNITY>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_COMMISSION_OPPORTUNITY(res));
		close(res);
		return al.toArray(new CHSC_COMMISSION_OPPORTUNITY[al.size()]);
	}

	public static CHSC_COMMISSION_OPPORTUNITY[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY Name");
	}
}
