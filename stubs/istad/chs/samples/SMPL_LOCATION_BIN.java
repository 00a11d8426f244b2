// Stand-in for the istad.chs.samples library: a storage bin where sample kits are kept (table SMPL_LOCATION_BIN).
package istad.chs.samples;

import istad.chs.UserContext;
import istad.chs.data._SMPL_LOCATION_BIN;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SMPL_LOCATION_BIN extends _SMPL_LOCATION_BIN
{
	public SMPL_LOCATION_BIN(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static SMPL_LOCATION_BIN[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<SMPL_LOCATION_BIN> al = new ArrayList<SMPL_LOCATION_BIN>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM SMPL_LOCATION_BIN " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new SMPL_LOCATION_BIN(rset));
				}
			}
		}
		return al.toArray(new SMPL_LOCATION_BIN[0]);
	}

	public SMPL_LOCATION_BIN(UserContext context)
	{
		strDBID = context.getDBID();
	}

	public static SMPL_LOCATION_BIN getSampleBin(Connection conn, String strDBID, int nBinLocationID) throws SQLException
	{
		SMPL_LOCATION_BIN[] a = load(conn, "WHERE DBID = ? AND BinLocationID = ?", strDBID, nBinLocationID);
		return (a.length > 0) ? a[0] : null;
	}

	public static SMPL_LOCATION_BIN[] getAllBins(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY LocationName");
	}

	/**
	 * Bins whose name matches the pattern (SQL wildcards allowed), of one database when a DBID is given.
	 */
	public static SMPL_LOCATION_BIN[] getLocationsByName(Connection conn, String strPattern, String strDBID) throws SQLException
	{
		if (strDBID == null || strDBID.trim().length() == 0)
		{
			return load(conn, "WHERE UPPER(LocationName) LIKE UPPER(?) ORDER BY LocationName", strPattern);
		}
		return load(conn, "WHERE UPPER(LocationName) LIKE UPPER(?) AND DBID = ? ORDER BY LocationName", strPattern, strDBID);
	}

	public static SMPL_ITEM[] getAllSamplesInBin(UserContext context, SMPL_LOCATION_BIN bin) throws SQLException
	{
		return SMPL_ITEM.load(context.getAnyConnection(), "WHERE BinLocationDBID = ? AND BinLocationID = ? ORDER BY PartNumber", bin.getDBID(), bin.getBinLocationID());
	}

	public String toString()
	{
		return strLocationName;
	}
}
