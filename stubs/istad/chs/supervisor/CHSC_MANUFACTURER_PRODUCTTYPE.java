// Stand-in for the istad.chs library: a kind of product manufacturers make (CHSC_MANUFACTURER_PRODUCTTYPE).
package istad.chs.supervisor;

import istad.chs.data._CHSC_MANUFACTURER_PRODUCTTYPE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_MANUFACTURER_PRODUCTTYPE extends _CHSC_MANUFACTURER_PRODUCTTYPE
{
	public CHSC_MANUFACTURER_PRODUCTTYPE(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_MANUFACTURER_PRODUCTTYPE[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURER_PRODUCTTYPE> al = new ArrayList<CHSC_MANUFACTURER_PRODUCTTYPE>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_MANUFACTURER_PRODUCTTYPE(res));
		close(res);
		return al.toArray(new CHSC_MANUFACTURER_PRODUCTTYPE[al.size()]);
	}

	public static CHSC_MANUFACTURER_PRODUCTTYPE[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY ProductType");
	}
}
