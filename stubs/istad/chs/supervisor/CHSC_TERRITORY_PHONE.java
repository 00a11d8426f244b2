// Stand-in for the istad.chs library: one phone number or e-mail address of a workgroup (CHSC_TERRITORY_PHONE).
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.data._CHSC_TERRITORY_PHONE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_TERRITORY_PHONE extends _CHSC_TERRITORY_PHONE implements IPhone
{
	public CHSC_TERRITORY_PHONE()
	{
	}

	public CHSC_TERRITORY_PHONE(ResultSet res) throws SQLException
	{
		super(res);
	}

	public static ArrayList<IPhone> getTerritoryPhoneNumbers(Connection conn, CHSC_TERRITORY territory) throws SQLException
	{
		ArrayList<IPhone> al = new ArrayList<IPhone>();
		ResultSet res = query(conn, "WHERE TerritoryID = ? ORDER BY Sequence", territory.getTerritoryID());
		while (res.next())
			al.add(new CHSC_TERRITORY_PHONE(res));
		close(res);
		return al;
	}
}
