// Stand-in for the istad.chs library: a workgroup in which a representative sells a manufacturer's line (CHSC_REPRESENTATIVEWORKGROUP).
package istad.chs.supervisor;

import istad.chs.data._CHSC_REPRESENTATIVEWORKGROUP;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_REPRESENTATIVEWORKGROUP extends _CHSC_REPRESENTATIVEWORKGROUP
{
	public CHSC_REPRESENTATIVEWORKGROUP()
	{
	}

	public CHSC_REPRESENTATIVEWORKGROUP(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_REPRESENTATIVEWORKGROUP[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_REPRESENTATIVEWORKGROUP> al = new ArrayList<CHSC_REPRESENTATIVEWORKGROUP>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_REPRESENTATIVEWORKGROUP(res));
		close(res);
		return al.toArray(new CHSC_REPRESENTATIVEWORKGROUP[al.size()]);
	}

	public static CHSC_REPRESENTATIVEWORKGROUP[] getForRepresentative(Connection conn, String strRepresentativeID) throws SQLException
	{
		return load(conn, "WHERE RepresentativeID = ? ORDER BY ManufacturerID, TerritoryID", strRepresentativeID);
	}

	public static CHSC_REPRESENTATIVEWORKGROUP[] getForManufacturerRepresentative(Connection conn, String strManufacturerID, String strRepresentativeID) throws SQLException
	{
		return load(conn, "WHERE ManufacturerID = ? AND RepresentativeID = ? ORDER BY TerritoryID", strManufacturerID, strRepresentativeID);
	}

	/**
	 * The row of the representative, manufacturer and workgroup; null when there is none.
	 */
	public static CHSC_REPRESENTATIVEWORKGROUP getForAll(Connection conn, String strRepresentativeID, String strManufacturerID, String strTerritoryID) throws SQLException
	{
		CHSC_REPRESENTATIVEWORKGROUP[] rws = load(conn, "WHERE RepresentativeID = ? AND ManufacturerID = ? AND TerritoryID = ?", strRepresentativeID, strManufacturerID, strTerritoryID);
		return rws.length == 0 ? null : rws[0];
	}
}
