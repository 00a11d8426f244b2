// Stand-in for the istad.chs library: one phone number, e-mail address or other contact value of a buysell_company (CHSC_BUYSELL_PHONE).
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.data._CHSC_BUYSELL_PHONE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_BUYSELL_PHONE extends _CHSC_BUYSELL_PHONE implements IPhone
{
	public CHSC_BUYSELL_PHONE()
	{
	}

	public CHSC_BUYSELL_PHONE(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<IPhone> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<IPhone> al = new ArrayList<IPhone>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_BUYSELL_PHONE(res));
		close(res);
		return al;
	}

	public static ArrayList<IPhone> getBuySellPhoneNumbers(Connection conn, CHSC_BUYSELL_COMPANY o) throws SQLException
	{
		return load(conn, "WHERE BSID = ? ORDER BY Sequence", o.getBSID());
	}
}
