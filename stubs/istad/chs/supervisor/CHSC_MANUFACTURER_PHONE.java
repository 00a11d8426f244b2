// Stand-in for the istad.chs library: one phone number, e-mail address or other contact value of a manufacturers (CHSC_MANUFACTURER_PHONE).
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.data._CHSC_MANUFACTURER_PHONE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_MANUFACTURER_PHONE extends _CHSC_MANUFACTURER_PHONE implements IPhone
{
	public CHSC_MANUFACTURER_PHONE()
	{
	}

	public CHSC_MANUFACTURER_PHONE(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<IPhone> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<IPhone> al = new ArrayList<IPhone>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_MANUFACTURER_PHONE(res));
		close(res);
		return al;
	}

	public static ArrayList<IPhone> getManufacturerPhoneNumbers(Connection conn, CHSC_MANUFACTURERS o) throws SQLException
	{
		return load(conn, "WHERE ManufacturerID = ? ORDER BY Sequence", o.getManufacturerID());
	}

	/**
	 * The phones whose kind matches the LIKE pattern strKind; null when there are none.
	 */
	public static CHSC_MANUFACTURER_PHONE[] getManufacturerPhoneByKind(Connection conn, CHSC_MANUFACTURERS o, String strKind) throws SQLException
	{
		ArrayList<IPhone> al = load(conn, "WHERE ManufacturerID = ? AND Kind LIKE ? ORDER BY Sequence", o.getManufacturerID(), strKind);
		return al.isEmpty() ? null : al.toArray(new CHSC_MANUFACTURER_PHONE[al.size()]);
	}
}
