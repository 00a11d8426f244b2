// Stand-in for the istad.chs.contacts library: a sales stage a contact can be in (table CHSC_SALES_STAGE).
package istad.chs.contacts;

import istad.chs.data._CHSC_SALES_STAGE;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_SALES_STAGE extends _CHSC_SALES_STAGE
{
	public CHSC_SALES_STAGE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_SALES_STAGE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_SALES_STAGE> al = new ArrayList<CHSC_SALES_STAGE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_SALES_STAGE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_SALES_STAGE(rset));
				}
			}
		}
		return al.toArray(new CHSC_SALES_STAGE[0]);
	}

	public static CHSC_SALES_STAGE[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY StageID");
	}

	public static CHSC_SALES_STAGE getByCode(Connection conn, int nStageID) throws SQLException
	{
		CHSC_SALES_STAGE[] a = load(conn, "WHERE StageID = ?", nStageID);
		return (a.length > 0) ? a[0] : null;
	}

	public String toString()
	{
		return strDescription;
	}
}
