// Stand-in for the istad.chs.projects library: a vertical market a project is in (table CHSC_PROJECTVERTICAL).
package istad.chs.projects;

import istad.chs.data._CHSC_PROJECTVERTICAL;
import norian.util.Debug;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PROJECTVERTICAL extends _CHSC_PROJECTVERTICAL
{
	public CHSC_PROJECTVERTICAL(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PROJECTVERTICAL[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PROJECTVERTICAL> al = new ArrayList<CHSC_PROJECTVERTICAL>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PROJECTVERTICAL " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PROJECTVERTICAL(rset));
				}
			}
		}
		return al.toArray(new CHSC_PROJECTVERTICAL[0]);
	}

	/**
	 * The vertical of that name, or null (also when it cannot be read; the error is logged).
	 */
	public static CHSC_PROJECTVERTICAL getByName(Connection conn, String strVertical)
	{
		try
		{
			CHSC_PROJECTVERTICAL[] a = load(conn, "WHERE Vertical = ?", strVertical);
			return (a.length > 0) ? a[0] : null;
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}
}
