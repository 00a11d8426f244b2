// Stand-in for the istad.chs.projects library: a role a company or contact plays on a project (architect, engineer, ...) (table CHSC_PROJECTROLE).
package istad.chs.projects;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PROJECTROLE;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PROJECTROLE extends _CHSC_PROJECTROLE
{
	public CHSC_PROJECTROLE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PROJECTROLE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PROJECTROLE> al = new ArrayList<CHSC_PROJECTROLE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PROJECTROLE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PROJECTROLE(rset));
				}
			}
		}
		return al.toArray(new CHSC_PROJECTROLE[0]);
	}

	public boolean isRequired()
	{
		return "Y".equals(strRequired);
	}

	public static CHSC_PROJECTROLE[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY Role");
	}

	/**
	 * The roles every project must fill.
	 */
	public static CHSC_PROJECTROLE[] getRequired(Connection conn) throws SQLException
	{
		return load(conn, "WHERE Required = 'Y' ORDER BY Role");
	}

	public static CHSC_PROJECTROLE getByCode(Connection conn, String strRole) throws SQLException
	{
		CHSC_PROJECTROLE[] a = load(conn, "WHERE Role = ?", strRole);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The roles matching the pattern (SQL wildcards allowed), ignoring case.
	 */
	public static ArrayList<CHSC_PROJECTROLE> getSimilar(UserContext context, String strPattern) throws SQLException
	{
		return new ArrayList<CHSC_PROJECTROLE>(java.util.Arrays.asList(load(context.getAnyConnection(), "WHERE UPPER(Role) LIKE UPPER(?) ORDER BY Role", strPattern)));
	}

	public String toString()
	{
		return strRole;
	}
}
