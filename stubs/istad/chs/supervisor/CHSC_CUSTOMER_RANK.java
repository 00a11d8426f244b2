// Stand-in for the istad.chs library: a rank customers are graded by (CHSC_CUSTOMER_RANK).
package istad.chs.supervisor;

import istad.chs.data._CHSC_CUSTOMER_RANK;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_CUSTOMER_RANK extends _CHSC_CUSTOMER_RANK
{
	public CHSC_CUSTOMER_RANK(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_CUSTOMER_RANK[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_CUSTOMER_RANK> al = new ArrayList<CHSC_CUSTOMER_RANK>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_CUSTOMER_RANK(res));
		close(res);
		return al.toArray(new CHSC_CUSTOMER_RANK[al.size()]);
	}

	public static CHSC_CUSTOMER_RANK[] getAll(Connection conn) throws SQLException
	{
		return load(conn, "ORDER BY RankID");
	}

	/**
	 * The rank numbered nRankID; null when there is none.
	 */
	public static CHSC_CUSTOMER_RANK getByCode(Connection conn, int nRankID) throws SQLException
	{
		CHSC_CUSTOMER_RANK[] ranks = load(conn, "WHERE RankID = ?", nRankID);
		return ranks.length == 0 ? null : ranks[0];
	}
}
