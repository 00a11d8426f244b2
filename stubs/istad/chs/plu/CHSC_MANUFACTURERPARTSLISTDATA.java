// Stand-in for the istad.chs.plu library: a part of a manufacturer's price list, as price lookup finds it.
package istad.chs.plu;

import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_MANUFACTURERPARTSLISTDATA extends istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA
{
	/**
	 * A new part of the price list.
	 */
	public CHSC_MANUFACTURERPARTSLISTDATA(CHSC_MANUFACTURER_PARTS_LIST list)
	{
		super(list);
	}

	public CHSC_MANUFACTURERPARTSLISTDATA(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	/**
	 * The parts of the list with that part number (ignoring case).
	 */
	public static CHSC_MANUFACTURERPARTSLISTDATA[] getPart(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> al = new ArrayList<CHSC_MANUFACTURERPARTSLISTDATA>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS()
			+ " FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE DBID = ? AND PartsListIDN = ? AND UPPER(PartNumber) = UPPER(?)"))
		{
			stmt.setString(1, list.getDBID());
			stmt.setInt(2, list.getPartsListIDN());
			stmt.setString(3, (strPartNumber == null) ? null : strPartNumber.trim());
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_MANUFACTURERPARTSLISTDATA(rset));
				}
			}
		}
		return al.toArray(new CHSC_MANUFACTURERPARTSLISTDATA[0]);
	}

	/**
	 * The part of the list with that part number, or null.
	 */
	public static CHSC_MANUFACTURERPARTSLISTDATA getOnePart(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) throws SQLException
	{
		CHSC_MANUFACTURERPARTSLISTDATA[] a = getPart(conn, list, strPartNumber);
		return (a.length > 0) ? a[0] : null;
	}
}
