// Stand-in for the istad.chs.contacts library: one of the choices for a contact's JobPosition (table CHSC_CONTACT_JOBPOSITION).
package istad.chs.contacts;

import istad.chs.data._CHSC_CONTACT_JOBPOSITION;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_CONTACT_JOBPOSITION extends _CHSC_CONTACT_JOBPOSITION
{
	public CHSC_CONTACT_JOBPOSITION(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_CONTACT_JOBPOSITION[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_CONTACT_JOBPOSITION> al = new ArrayList<CHSC_CONTACT_JOBPOSITION>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_CONTACT_JOBPOSITION " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_CONTACT_JOBPOSITION(rset));
				}
			}
		}
		return al.toArray(new CHSC_CONTACT_JOBPOSITION[0]);
	}

	public static CHSC_CONTACT_JOBPOSITION[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY JobPosition");
	}

	public String toString()
	{
		return strJobPosition;
	}
}
