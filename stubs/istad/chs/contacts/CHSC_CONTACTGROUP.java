// Stand-in for the istad.chs.contacts library: one of the choices for a contact's ContactGroup (table CHSC_CONTACTGROUP).
package istad.chs.contacts;

import istad.chs.data._CHSC_CONTACTGROUP;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_CONTACTGROUP extends _CHSC_CONTACTGROUP
{
	public CHSC_CONTACTGROUP(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_CONTACTGROUP[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_CONTACTGROUP> al = new ArrayList<CHSC_CONTACTGROUP>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_CONTACTGROUP " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_CONTACTGROUP(rset));
				}
			}
		}
		return al.toArray(new CHSC_CONTACTGROUP[0]);
	}

	public static CHSC_CONTACTGROUP[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY ContactGroup");
	}

	public String toString()
	{
		return strContactGroup;
	}
}
