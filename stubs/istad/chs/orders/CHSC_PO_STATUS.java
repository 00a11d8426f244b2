// Stand-in for the istad.chs.orders library: a status a purchase order can have (table CHSC_PO_STATUS).
package istad.chs.orders;

import istad.chs.data._CHSC_PO_STATUS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PO_STATUS extends _CHSC_PO_STATUS
{
	public CHSC_PO_STATUS(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PO_STATUS[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PO_STATUS> al = new ArrayList<CHSC_PO_STATUS>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PO_STATUS " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PO_STATUS(rset));
				}
			}
		}
		return al.toArray(new CHSC_PO_STATUS[0]);
	}

	public static CHSC_PO_STATUS getByCode(Connection conn, int nStatusID) throws SQLException
	{
		CHSC_PO_STATUS[] a = load(conn, "WHERE StatusID = ?", nStatusID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The status that closes an order.
	 */
	public static CHSC_PO_STATUS getClosedStatus(Connection conn) throws SQLException
	{
		CHSC_PO_STATUS[] a = load(conn, "WHERE Closed = 'Y' ORDER BY StatusID");
		return (a.length > 0) ? a[0] : null;
	}

	public String toString()
	{
		return strName;
	}
}
