// Stand-in for the istad.chs library: one of the categories attachments can be marked with (CHSC_ATTACHMENT_CATEGORY).
package istad.chs.supervisor;

import istad.chs.data._CHSC_ATTACHMENT_CATEGORY;
import istad.sql.SQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_ATTACHMENT_CATEGORY extends _CHSC_ATTACHMENT_CATEGORY
{
	/**
	 * A new category numbered after the last one.
	 */
	public CHSC_ATTACHMENT_CATEGORY(Connection conn) throws SQLException
	{
		setCategoryID(Math.max(0, SQL.getInt(conn, "SELECT MAX(CategoryID) FROM CHSC_ATTACHMENT_CATEGORY")) + 1);
	}

	public CHSC_ATTACHMENT_CATEGORY(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_ATTACHMENT_CATEGORY[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_ATTACHMENT_CATEGORY> al = new ArrayList<CHSC_ATTACHMENT_CATEGORY>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_ATTACHMENT_CATEGORY(res));
		close(res);
		return al.toArray(new CHSC_ATTACHMENT_CATEGORY[al.size()]);
	}

	public static CHSC_ATTACHMENT_CATEGORY[] getAllRows(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY CategoryName");
	}

	public static CHSC_ATTACHMENT_CATEGORY getCategory(Connection conn, int nCategoryID) throws SQLException
	{
		CHSC_ATTACHMENT_CATEGORY[] rows = load(conn, "WHERE CategoryID = ?", nCategoryID);
		return rows.length == 0 ? null : rows[0];
	}

	public static CHSC_ATTACHMENT_CATEGORY getCategoryByName(Connection conn, String strName) throws SQLException
	{
		CHSC_ATTACHMENT_CATEGORY[] rows = load(conn, "WHERE CategoryName = ?", strName);
		return rows.length == 0 ? null : rows[0];
	}
}
