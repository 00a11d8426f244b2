// Stand-in for the istad.chs.data library: the generated row base of table SCH_ITEM_RESOURCE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _SCH_ITEM_RESOURCE extends DBObject
{
	static final String SELECT_LIST = "DBID, ItemID, ResourceDBID, ResourceID";

	protected String strDBID;
	protected int nItemID;
	protected String strResourceDBID;
	protected int nResourceID;
	protected String strKeyDBID;
	protected int nKeyItemID;
	protected String strKeyResourceDBID;
	protected int nKeyResourceID;

	public _SCH_ITEM_RESOURCE()
	{
	}

	public _SCH_ITEM_RESOURCE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strDBID = rset.getString("DBID");
		nItemID = rset.getInt("ItemID");
		strResourceDBID = rset.getString("ResourceDBID");
		nResourceID = rset.getInt("ResourceID");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyItemID = nItemID;
		strKeyResourceDBID = strResourceDBID;
		nKeyResourceID = nResourceID;
		bNew = false;
		bDirty = false;
	}

	public String getTableName()
	{
		return "SCH_ITEM_RESOURCE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ItemID = " + nKeyItemID + " AND ResourceDBID = " + quote(strKeyResourceDBID) + " AND ResourceID = " + nKeyResourceID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nItemID, strResourceDBID, nResourceID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyItemID, strKeyResourceDBID, nKeyResourceID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO SCH_ITEM_RESOURCE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE SCH_ITEM_RESOURCE SET DBID = ?, ItemID = ?, ResourceDBID = ?, ResourceID = ? WHERE DBID = ? AND ItemID = ? AND ResourceDBID = ? AND ResourceID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
