// Stand-in for the istad.chs library: one phone number, e-mail address or other contact value of a representatives (CHSC_REPRESENTATIVE_PHONE).
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.data._CHSC_REPRESENTATIVE_PHONE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_REPRESENTATIVE_PHONE extends _CHSC_REPRESENTATIVE_PHONE implements IPhone
{
	public CHSC_REPRESENTATIVE_PHONE()
	{
	}

	public CHSC_REPRESENTATIVE_PHONE(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<IPhone> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<IPhone> al = new ArrayList<IPhone>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_REPRESENTATIVE_PHONE(res));
		close(res);
		return al;
	}

	public static ArrayList<IPhone> getRepresentativePhoneNumbers(Connection conn, CHSC_REPRESENTATIVES o) throws SQLException
	{
		return load(conn, "WHERE RepresentativeID = ? ORDER BY Sequence", o.getRepresentativeID());
	}

	/**
	 * The phones whose kind matches the LIKE pattern strKind; null when there are none.
	 */
	public static CHSC_REPRESENTATIVE_PHONE[] getRepresentativePhoneByKind(Connection conn, CHSC_REPRESENTATIVES o, String strKind) throws SQLException
	{
		ArrayList<IPhone> al = load(conn, "WHERE RepresentativeID = ? AND Kind LIKE ? ORDER BY Sequence", o.getRepresentativeID(), strKind);
		return al.isEmpty() ? null : al.toArray(new CHSC_REPRESENTATIVE_PHONE[al.size()]);
	}
}
