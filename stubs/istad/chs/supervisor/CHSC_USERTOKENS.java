// Stand-in for the istad.chs library: one right of a user (CHSC_USERTOKENS): a token such as an application or "USER TYPE" and its value.
package istad.chs.supervisor;

import istad.chs.data._CHSC_USERTOKENS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_USERTOKENS extends _CHSC_USERTOKENS
{
	public CHSC_USERTOKENS()
	{
	}

	public CHSC_USERTOKENS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_USERTOKENS[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_USERTOKENS> al = new ArrayList<CHSC_USERTOKENS>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_USERTOKENS(res));
		close(res);
		return al.toArray(new CHSC_USERTOKENS[al.size()]);
	}

	public static CHSC_USERTOKENS[] getTokens(Connection conn, String strUserID) throws SQLException
	{
		return load(conn, "WHERE UserID = ? ORDER BY Token", strUserID);
	}

	static CHSC_USERTOKENS getToken(Connection conn, String strUserID, String strToken) throws SQLException
	{
		CHSC_USERTOKENS[] tokens = load(conn, "WHERE UserID = ? AND Token = ?", strUserID, strToken);
		return tokens.length == 0 ? null : tokens[0];
	}

	static void deleteTokens(Connection conn, String strUserID) throws SQLException
	{
		for (CHSC_USERTOKENS token : getTokens(conn, strUserID))
			token.delete(conn);
	}
}
