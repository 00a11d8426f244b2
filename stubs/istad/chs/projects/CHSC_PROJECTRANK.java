// Stand-in for the istad.chs.projects library: a rank of a project and the color it is shown in (table CHSC_PROJECTRANK).
package istad.chs.projects;

import istad.chs.data._CHSC_PROJECTRANK;
import norian.util.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PROJECTRANK extends _CHSC_PROJECTRANK
{
	public CHSC_PROJECTRANK(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PROJECTRANK[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PROJECTRANK> al = new ArrayList<CHSC_PROJECTRANK>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PROJECTRANK " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PROJECTRANK(rset));
				}
			}
		}
		return al.toArray(new CHSC_PROJECTRANK[0]);
	}

	/**
	 * The rank of that code, or null (also when it cannot be read; the error is logged).
	 */
	public static CHSC_PROJECTRANK getByCode(Connection conn, int nProjectRank)
	{
		try
		{
			CHSC_PROJECTRANK[] a = load(conn, "WHERE ProjectRank = ?", nProjectRank);
			return (a.length > 0) ? a[0] : null;
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}

	public String toString()
	{
		return strName;
	}
}
