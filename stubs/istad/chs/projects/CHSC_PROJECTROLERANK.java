// Stand-in for the istad.chs.projects library: the sales influence of a role at a customer rank (table CHSC_PROJECTROLERANK).
package istad.chs.projects;

import istad.chs.data._CHSC_PROJECTROLERANK;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_PROJECTROLERANK extends _CHSC_PROJECTROLERANK
{
	public CHSC_PROJECTROLERANK(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	/**
	 * The influence of the role at the rank, 0 when none is set.
	 */
	public static int getInfluence(Connection conn, String strRole, int nCustomerRank) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("SELECT Influence FROM CHSC_PROJECTROLERANK WHERE Role = ? AND CustomerRank = ?"))
		{
			stmt.setString(1, strRole);
			stmt.setInt(2, nCustomerRank);
			try (ResultSet rset = stmt.executeQuery())
			{
				return rset.next() ? rset.getInt(1) : 0;
			}
		}
	}
}
