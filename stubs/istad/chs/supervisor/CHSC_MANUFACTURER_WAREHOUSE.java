// Stand-in for the istad.chs library: a warehouse a manufacturer ships from (CHSC_MANUFACTURER_WAREHOUSE).
package istad.chs.supervisor;

import istad.chs.data._CHSC_MANUFACTURER_WAREHOUSE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class CHSC_MANUFACTURER_WAREHOUSE extends _CHSC_MANUFACTURER_WAREHOUSE
{
	public CHSC_MANUFACTURER_WAREHOUSE(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ResultSet find(Connection conn, String strRest, Object... values) throws SQLException
	{
		return query(conn, strRest, values);
	}

	public boolean isDefault()
	{
		return NString.equals(getIsDefault(), "Y");
	}
}
