// Stand-in for the istad.chs library: the row of CHSC_SOFTWARE that names this database (its id and to whom it is licensed).
package istad.chs;

import istad.chs.data._CHSC_SOFTWARE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CHSC_SOFTWARE extends _CHSC_SOFTWARE
{
	public CHSC_SOFTWARE(ResultSet res) throws SQLException
	{
		super(res);
	}

	/**
	 * The database's software row; null when the table holds none.
	 */
	public static CHSC_SOFTWARE getVersion(Connection conn) throws SQLException
	{
		CHSC_SOFTWARE software = null;
		ResultSet res = conn.createStatement().executeQuery("SELECT " + getSelectListS() + " FROM CHSC_SOFTWARE");
		if (res.next())
			software = new CHSC_SOFTWARE(res);
		close(res);
		DBLogin.setSoftware(software);
		return software;
	}
}
