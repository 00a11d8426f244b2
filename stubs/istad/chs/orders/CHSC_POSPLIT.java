// Stand-in for the istad.chs.orders library: the share of a sales account in a purchase order's commission (table CHSC_POSPLIT).
package istad.chs.orders;

import istad.chs.UserContext;
import istad.chs.data._CHSC_POSPLIT;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_POSPLIT extends _CHSC_POSPLIT
{
	public CHSC_POSPLIT(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_POSPLIT[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_POSPLIT> al = new ArrayList<CHSC_POSPLIT>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_POSPLIT " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_POSPLIT(rset));
				}
			}
		}
		return al.toArray(new CHSC_POSPLIT[0]);
	}

	public CHSC_POSPLIT(CHSC_PO po)
	{
		strDBID = po.getDBID();
		nPOID = po.getPOID();
	}

	public static CHSC_POSPLIT[] getAllForPO(UserContext context, CHSC_PO po) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE DBID = ? AND POID = ? ORDER BY SplitID", po.getDBID(), po.getPOID());
	}
}
