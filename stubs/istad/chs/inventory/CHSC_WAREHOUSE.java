// Stand-in for the istad.chs.inventory library: a warehouse of the agency, with its mailing address (table CHSC_WAREHOUSE).
package istad.chs.inventory;

import istad.chs.data._CHSC_WAREHOUSE;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_WAREHOUSE extends _CHSC_WAREHOUSE
{
	public CHSC_WAREHOUSE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_WAREHOUSE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_WAREHOUSE> al = new ArrayList<CHSC_WAREHOUSE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_WAREHOUSE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_WAREHOUSE(rset));
				}
			}
		}
		return al.toArray(new CHSC_WAREHOUSE[0]);
	}

	/**
	 * The warehouses of a type; type 0 gives all of them.
	 */
	public static CHSC_WAREHOUSE[] getWarehouses(Connection conn, int nWarehouseType) throws SQLException
	{
		if (nWarehouseType == 0)
		{
			return load(conn, "ORDER BY Name");
		}
		return load(conn, "WHERE WarehouseType = ? ORDER BY Name", nWarehouseType);
	}

	public String toString()
	{
		return strName;
	}
}
