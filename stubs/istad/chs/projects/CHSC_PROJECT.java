// Stand-in for the istad.chs.projects library: a project, whose bid packages are quoted (table CHSC_PROJECT).
package istad.chs.projects;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PROJECT;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PROJECT extends _CHSC_PROJECT
{
	public CHSC_PROJECT(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PROJECT[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PROJECT> al = new ArrayList<CHSC_PROJECT>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PROJECT " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PROJECT(rset));
				}
			}
		}
		return al.toArray(new CHSC_PROJECT[0]);
	}

	public static CHSC_PROJECT getProject(UserContext context, String strDBID, int nProjectID) throws SQLException
	{
		CHSC_PROJECT[] a = load(context.getAnyConnection(), "WHERE DBID = ? AND ProjectID = ?", strDBID, nProjectID);
		return (a.length > 0) ? a[0] : null;
	}

	public String toString()
	{
		return strProjectName;
	}
}
