// Stand-in for the istad.chs.contacts library: one of the choices for a contact's Department (table CHSC_CONTACT_DEPARTMENT).
package istad.chs.contacts;

import istad.chs.data._CHSC_CONTACT_DEPARTMENT;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_CONTACT_DEPARTMENT extends _CHSC_CONTACT_DEPARTMENT
{
	public CHSC_CONTACT_DEPARTMENT(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_CONTACT_DEPARTMENT[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_CONTACT_DEPARTMENT> al = new ArrayList<CHSC_CONTACT_DEPARTMENT>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_CONTACT_DEPARTMENT " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_CONTACT_DEPARTMENT(rset));
				}
			}
		}
		return al.toArray(new CHSC_CONTACT_DEPARTMENT[0]);
	}

	public static CHSC_CONTACT_DEPARTMENT[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY Department");
	}

	public String toString()
	{
		return strDepartment;
	}
}
