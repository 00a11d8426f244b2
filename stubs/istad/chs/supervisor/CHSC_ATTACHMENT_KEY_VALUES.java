// Stand-in for the istad.chs library: a value a choice search tag offers (CHSC_ATTACHMENT_KEY_VALUES).
package istad.chs.supervisor;

import istad.chs.data._CHSC_ATTACHMENT_KEY_VALUES;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_ATTACHMENT_KEY_VALUES extends _CHSC_ATTACHMENT_KEY_VALUES
{
	public CHSC_ATTACHMENT_KEY_VALUES(String strKeyName)
	{
		setKeyName(strKeyName);
	}

	public CHSC_ATTACHMENT_KEY_VALUES(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_ATTACHMENT_KEY_VALUES[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_ATTACHMENT_KEY_VALUES> al = new ArrayList<CHSC_ATTACHMENT_KEY_VALUES>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_ATTACHMENT_KEY_VALUES(res));
		close(res);
		return al.toArray(new CHSC_ATTACHMENT_KEY_VALUES[al.size()]);
	}

	public static CHSC_ATTACHMENT_KEY_VALUES[] getKeyValues(Connection conn, String strKeyName) throws SQLException
	{
		return load(conn, "WHERE KeyName = ? ORDER BY KeyValue", strKeyName);
	}
}
