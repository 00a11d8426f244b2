// Stand-in for the istad.chs library: a workgroup that represents a manufacturer (CHSC_MANUFACTURER_REPED_AT).
package istad.chs.supervisor;

import istad.chs.data._CHSC_MANUFACTURER_REPED_AT;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_MANUFACTURER_REPED_AT extends _CHSC_MANUFACTURER_REPED_AT
{
	public CHSC_MANUFACTURER_REPED_AT()
	{
	}

	public CHSC_MANUFACTURER_REPED_AT(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_MANUFACTURER_REPED_AT[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURER_REPED_AT> al = new ArrayList<CHSC_MANUFACTURER_REPED_AT>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_MANUFACTURER_REPED_AT(res));
		close(res);
		return al.toArray(new CHSC_MANUFACTURER_REPED_AT[al.size()]);
	}

	public static CHSC_MANUFACTURER_REPED_AT[] getForManufacturer(Connection conn, String strManufacturerID) throws SQLException
	{
		return load(conn, "WHERE ManufacturerID = ? ORDER BY TerritoryID", strManufacturerID);
	}
}
