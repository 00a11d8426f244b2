// Stand-in for the istad.chs library: another role a customer plays, with its sales user (CHSC_DISTRIBUTORS_ALTERNATEROLE).
package istad.chs.supervisor;

import istad.chs.data._CHSC_DISTRIBUTORS_ALTERNATEROLE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_DISTRIBUTORS_ALTERNATEROLE extends _CHSC_DISTRIBUTORS_ALTERNATEROLE
{
	public CHSC_DISTRIBUTORS_ALTERNATEROLE()
	{
	}

	public CHSC_DISTRIBUTORS_ALTERNATEROLE(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_DISTRIBUTORS_ALTERNATEROLE[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTORS_ALTERNATEROLE> al = new ArrayList<CHSC_DISTRIBUTORS_ALTERNATEROLE>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_DISTRIBUTORS_ALTERNATEROLE(res));
		close(res);
		return al.toArray(new CHSC_DISTRIBUTORS_ALTERNATEROLE[al.size()]);
	}

	public static CHSC_DISTRIBUTORS_ALTERNATEROLE[] getForCustomer(Connection conn, String strDistributorID) throws SQLException
	{
		return load(conn, "WHERE DistributorID = ? ORDER BY Role", strDistributorID);
	}
}
