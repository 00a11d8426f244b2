// Stand-in for the istad.chs.calendar library: an item of the schedule (calendar), for people and resources (table SCH_ITEM).
package istad.chs.calendar;

import istad.chs.UserContext;
import istad.chs.data._SCH_ITEM;
import istad.chs.samples.SMPL_ITEM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

public class SCH_ITEM extends _SCH_ITEM
{
	public SCH_ITEM(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static SCH_ITEM[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<SCH_ITEM> al = new ArrayList<SCH_ITEM>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM SCH_ITEM " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new SCH_ITEM(rset));
				}
			}
		}
		return al.toArray(new SCH_ITEM[0]);
	}

	public SCH_ITEM(UserContext context)
	{
		strDBID = context.getDBID();
		strCreateUserID = context.getUserID();
		dtCreateDate = context.getDBTime();
	}

	/**
	 * The IDs of the users the item is for, joined with ", ".
	 */
	public String getWho(UserContext context) throws SQLException
	{
		StringBuilder sb = new StringBuilder();
		for (SCH_ITEM_FOR f : SCH_ITEM_FOR.getPeopleForItem(context.getAnyConnection(), this))
		{
			if (sb.length() > 0)
			{
				sb.append(", ");
			}
			sb.append(f.getUserID());
		}
		return sb.toString();
	}

	/**
	 * The items that schedule the sample kit and end at or after the time, soonest first.
	 */
	public static SCH_ITEM[] getForSample(Connection conn, SMPL_ITEM item, Timestamp tsFrom) throws SQLException
	{
		return load(conn, "WHERE Ending >= ? AND EXISTS (SELECT 1 FROM SCH_RESOURCE r, SCH_ITEM_RESOURCE ir WHERE r.SampleDBID = ? AND r.SampleKitID = ?"
			+ " AND ir.ResourceDBID = r.DBID AND ir.ResourceID = r.ResourceID AND ir.DBID = SCH_ITEM.DBID AND ir.ItemID = SCH_ITEM.ItemID) ORDER BY Starting",
			tsFrom, item.getDBID(), item.getSampleKitID());
	}

	public String toString()
	{
		return strTitle;
	}
}
