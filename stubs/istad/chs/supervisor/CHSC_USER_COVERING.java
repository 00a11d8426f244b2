// Stand-in for the istad.chs library: a user whose work another user covers (CHSC_USER_COVERING).
package istad.chs.supervisor;

import istad.chs.data._CHSC_USER_COVERING;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_USER_COVERING extends _CHSC_USER_COVERING
{
	public CHSC_USER_COVERING(CHSC_USERS user)
	{
		setUserID(user.getUserID());
	}

	public CHSC_USER_COVERING(ResultSet res) throws SQLException
	{
		super(res);
	}

	/**
	 * The users that strUserID covers.
	 */
	public static CHSC_USER_COVERING[] getForUser(Connection conn, String strUserID) throws SQLException
	{
		ArrayList<CHSC_USER_COVERING> al = new ArrayList<CHSC_USER_COVERING>();
		ResultSet res = query(conn, "WHERE UserID = ? ORDER BY CoveredUserID", strUserID);
		while (res.next())
			al.add(new CHSC_USER_COVERING(res));
		close(res);
		return al.toArray(new CHSC_USER_COVERING[al.size()]);
	}
}
