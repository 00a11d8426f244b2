// Stand-in for the istad.chs.calendar library: a resource a schedule item uses (table SCH_ITEM_RESOURCE).
package istad.chs.calendar;

import istad.chs.UserContext;
import istad.chs.data._SCH_ITEM_RESOURCE;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class SCH_ITEM_RESOURCE extends _SCH_ITEM_RESOURCE
{
	public SCH_ITEM_RESOURCE(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static SCH_ITEM_RESOURCE[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<SCH_ITEM_RESOURCE> al = new ArrayList<SCH_ITEM_RESOURCE>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM SCH_ITEM_RESOURCE " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new SCH_ITEM_RESOURCE(rset));
				}
			}
		}
		return al.toArray(new SCH_ITEM_RESOURCE[0]);
	}

	SCH_ITEM item;
	SCH_RESOURCE resource;

	/**
	 * The link takes the IDs of the item and the resource when it is saved, after both.
	 */
	public SCH_ITEM_RESOURCE(SCH_ITEM item, SCH_RESOURCE resource)
	{
		this.item = item;
		this.resource = resource;
		strDBID = item.getDBID();
		strResourceDBID = resource.getDBID();
		nResourceID = resource.getResourceID();
	}

	public void insert(Connection conn) throws SQLException
	{
		nItemID = item.getItemID();
		nResourceID = resource.getResourceID();
		super.insert(conn);
	}

	public String getDBID()
	{
		return strResourceDBID;
	}

	public int getResourceID()
	{
		return nResourceID;
	}

	public SCH_RESOURCE getResource(UserContext context) throws SQLException
	{
		if (resource == null)
		{
			SCH_RESOURCE[] a = SCH_RESOURCE.load(context.getAnyConnection(), "WHERE DBID = ? AND ResourceID = ?", strResourceDBID, nResourceID);
			resource = (a.length > 0) ? a[0] : null;
		}
		return resource;
	}

	public static java.util.Vector<SCH_ITEM_RESOURCE> getResourcesForItem(Connection conn, SCH_ITEM item) throws SQLException
	{
		return new java.util.Vector<SCH_ITEM_RESOURCE>(java.util.Arrays.asList(load(conn, "WHERE DBID = ? AND ItemID = ?", item.getDBID(), item.getItemID())));
	}

	/**
	 * True when another item (not itemExcept, which may be null) uses the resource at a time that
	 * overlaps the time frame.
	 */
	public static boolean hasConflict(Connection conn, SCH_ITEM itemExcept, String strResourceDBID, int nResourceID, Date dateStart, Date dateEnd) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("SELECT COUNT(*) FROM SCH_ITEM_RESOURCE ir, SCH_ITEM i WHERE ir.ResourceDBID = ? AND ir.ResourceID = ?"
			+ " AND i.DBID = ir.DBID AND i.ItemID = ir.ItemID AND NOT (i.DBID = ? AND i.ItemID = ?) AND i.Starting < ? AND i.Ending > ?"))
		{
			stmt.setString(1, strResourceDBID);
			stmt.setInt(2, nResourceID);
			stmt.setString(3, (itemExcept == null) ? "" : itemExcept.getDBID());
			stmt.setInt(4, (itemExcept == null) ? -1 : itemExcept.getItemID());
			stmt.setTimestamp(5, new Timestamp(dateEnd.getTime()));
			stmt.setTimestamp(6, new Timestamp(dateStart.getTime()));
			try (ResultSet rset = stmt.executeQuery())
			{
				rset.next();
				return rset.getInt(1) > 0;
			}
		}
	}
}
