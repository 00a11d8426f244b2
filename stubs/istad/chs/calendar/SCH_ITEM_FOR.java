// Stand-in for the istad.chs.calendar library: a user a schedule item is for (table SCH_ITEM_FOR).
package istad.chs.calendar;

import istad.chs.data._SCH_ITEM_FOR;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

public class SCH_ITEM_FOR extends _SCH_ITEM_FOR
{
	public SCH_ITEM_FOR(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static SCH_ITEM_FOR[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<SCH_ITEM_FOR> al = new ArrayList<SCH_ITEM_FOR>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM SCH_ITEM_FOR " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new SCH_ITEM_FOR(rset));
				}
			}
		}
		return al.toArray(new SCH_ITEM_FOR[0]);
	}

	SCH_ITEM item;

	/**
	 * The link takes the item's ID when it is saved, after the item.
	 */
	public SCH_ITEM_FOR(SCH_ITEM item, CHSC_USERS user)
	{
		this.item = item;
		strDBID = item.getDBID();
		strUserID = user.getUserID();
	}

	public void insert(Connection conn) throws SQLException
	{
		if (item != null)
		{
			nItemID = item.getItemID();
		}
		super.insert(conn);
	}

	public static ArrayList<SCH_ITEM_FOR> getPeopleForItem(Connection conn, SCH_ITEM item) throws SQLException
	{
		return new ArrayList<SCH_ITEM_FOR>(java.util.Arrays.asList(load(conn, "WHERE DBID = ? AND ItemID = ? ORDER BY UserID", item.getDBID(), item.getItemID())));
	}

	/**
	 * True when the user has another item whose time overlaps this item's.
	 */
	public boolean hasConflict(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("SELECT COUNT(*) FROM SCH_ITEM_FOR f, SCH_ITEM i WHERE f.UserID = ? AND i.DBID = f.DBID AND i.ItemID = f.ItemID"
			+ " AND NOT (i.DBID = ? AND i.ItemID = ?) AND i.Starting < ? AND i.Ending > ?"))
		{
			stmt.setString(1, strUserID);
			stmt.setString(2, item.getDBID());
			stmt.setInt(3, item.getItemID());
			stmt.setTimestamp(4, new Timestamp(item.getEnding().getTime()));
			stmt.setTimestamp(5, new Timestamp(item.getStarting().getTime()));
			try (ResultSet rset = stmt.executeQuery())
			{
				rset.next();
				return rset.getInt(1) > 0;
			}
		}
	}
}
