// Stand-in for the istad.chs library: one phone number, e-mail address or other contact value of a distributors (CHSC_DISTRIBUTOR_PHONE).
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.data._CHSC_DISTRIBUTOR_PHONE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_DISTRIBUTOR_PHONE extends _CHSC_DISTRIBUTOR_PHONE implements IPhone
{
	public CHSC_DISTRIBUTOR_PHONE()
	{
	}

	public CHSC_DISTRIBUTOR_PHONE(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<IPhone> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<IPhone> al = new ArrayList<IPhone>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_DISTRIBUTOR_PHONE(res));
		close(res);
		return al;
	}

	public static ArrayList<IPhone> getDistributorPhoneNumbers(Connection conn, CHSC_DISTRIBUTORS o) throws SQLException
	{
		return load(conn, "WHERE DistributorID = ? ORDER BY Sequence", o.getDistributorID());
	}
}
