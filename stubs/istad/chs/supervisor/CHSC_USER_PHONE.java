// Stand-in for the istad.chs library: one phone number or e-mail address of a user (CHSC_USER_PHONE).
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.data._CHSC_USER_PHONE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_USER_PHONE extends _CHSC_USER_PHONE implements IPhone
{
	public CHSC_USER_PHONE()
	{
	}

	public CHSC_USER_PHONE(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<IPhone> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<IPhone> al = new ArrayList<IPhone>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_USER_PHONE(res));
		close(res);
		return al;
	}

	public static ArrayList<IPhone> getUserPhoneNumbers(Connection conn, CHSC_USERS user) throws SQLException
	{
		return load(conn, "WHERE UserID = ? ORDER BY Sequence", user.getUserID());
	}

	/**
	 * The user's first phone of kind strKind; null when there is none.
	 */
	public static CHSC_USER_PHONE getPhoneByKind(Connection conn, String strUserID, String strKind) throws SQLException
	{
		ArrayList<IPhone> al = load(conn, "WHERE UserID = ? AND Kind = ? ORDER BY Sequence", strUserID, strKind);
		return al.isEmpty() ? null : (CHSC_USER_PHONE) al.get(0);
	}

	static void deletePhones(Connection conn, String strUserID) throws SQLException
	{
		for (IPhone phone : load(conn, "WHERE UserID = ?", strUserID))
			((CHSC_USER_PHONE) phone).delete(conn);
	}
}
