// Stand-in for the istad.chs.orders library: a type of purchase order (table CHSC_PO_TYPE).
package istad.chs.orders;

import istad.chs.data._CHSC_PO_TYPE;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PO_TYPE extends _CHSC_PO_TYPE
{
	public CHSC_PO_TYPE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PO_TYPE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PO_TYPE> al = new ArrayList<CHSC_PO_TYPE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PO_TYPE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PO_TYPE(rset));
				}
			}
		}
		return al.toArray(new CHSC_PO_TYPE[0]);
	}

	public static CHSC_PO_TYPE getByCode(Connection conn, int nOrderType) throws SQLException
	{
		CHSC_PO_TYPE[] a = load(conn, "WHERE OrderType = ?", nOrderType);
		return (a.length > 0) ? a[0] : null;
	}

	public String toString()
	{
		return strDescription;
	}
}
