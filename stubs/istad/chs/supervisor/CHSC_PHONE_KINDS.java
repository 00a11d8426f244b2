// Stand-in for the istad.chs library: a kind of phone number (Phone, Mobile, FAX, EMail, WEB, ...) (CHSC_PHONE_KINDS).
package istad.chs.supervisor;

import istad.chs.data._CHSC_PHONE_KINDS;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PHONE_KINDS extends _CHSC_PHONE_KINDS
{
	public CHSC_PHONE_KINDS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_PHONE_KINDS[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_PHONE_KINDS> al = new ArrayList<CHSC_PHONE_KINDS>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_PHONE_KINDS(res));
		close(res);
		return al.toArray(new CHSC_PHONE_KINDS[al.size()]);
	}

	public static CHSC_PHONE_KINDS[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY Kind");
	}

	public static CHSC_PHONE_KINDS[] getPhoneKindsLike(Connection conn, String strStart) throws SQLException
	{
		return load(conn, "WHERE Kind LIKE ? ORDER BY Kind", strStart + "%");
	}

	public String toString()
	{
		return getKind();
	}
}
