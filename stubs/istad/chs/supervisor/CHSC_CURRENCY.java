// Stand-in for the istad.chs library: a currency a manufacturer may bill in (CHSC_CURRENCY).
package istad.chs.supervisor;

import istad.chs.data._CHSC_CURRENCY;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_CURRENCY extends _CHSC_CURRENCY
{
	public CHSC_CURRENCY(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_CURRENCY[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_CURRENCY> al = new ArrayList<CHSC_CURRENCY>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_CURRENCY(res));
		close(res);
		return al.toArray(new CHSC_CURRENCY[al.size()]);
	}

	public static CHSC_CURRENCY[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY Currency");
	}
}
