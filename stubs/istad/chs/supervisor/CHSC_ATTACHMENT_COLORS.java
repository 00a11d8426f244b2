// Stand-in for the istad.chs library: one of the colors attachments can be marked with (CHSC_ATTACHMENT_COLORS).
package istad.chs.supervisor;

import istad.chs.data._CHSC_ATTACHMENT_COLORS;
import istad.sql.SQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_ATTACHMENT_COLORS extends _CHSC_ATTACHMENT_COLORS
{
	/**
	 * A new color numbered after the last one.
	 */
	public CHSC_ATTACHMENT_COLORS(Connection conn) throws SQLException
	{
		setColorID(Math.max(0, SQL.getInt(conn, "SELECT MAX(ColorID) FROM CHSC_ATTACHMENT_COLORS")) + 1);
	}

	public CHSC_ATTACHMENT_COLORS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_ATTACHMENT_COLORS[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_ATTACHMENT_COLORS> al = new ArrayList<CHSC_ATTACHMENT_COLORS>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_ATTACHMENT_COLORS(res));
		close(res);
		return al.toArray(new CHSC_ATTACHMENT_COLORS[al.size()]);
	}

	public static CHSC_ATTACHMENT_COLORS[] getAllRows(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY ColorName");
	}

	public static CHSC_ATTACHMENT_COLORS getColor(Connection conn, int nColorID) throws SQLException
	{
		CHSC_ATTACHMENT_COLORS[] rows = load(conn, "WHERE ColorID = ?", nColorID);
		return rows.length == 0 ? null : rows[0];
	}

	public static CHSC_ATTACHMENT_COLORS getColorByName(Connection conn, String strName) throws SQLException
	{
		CHSC_ATTACHMENT_COLORS[] rows = load(conn, "WHERE ColorName = ?", strName);
		return rows.length == 0 ? null : rows[0];
	}
}
