// Stand-in for the istad.chs.data library: the generated row base of table SCH_ITEM_FOR.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _SCH_ITEM_FOR extends DBObject
{
	static final String SELECT_LIST = "DBID, ItemID, UserID";

	protected String strDBID;
	protected int nItemID;
	protected String strUserID;
	protected String strKeyDBID;
	protected int nKeyItemID;
	protected String strKeyUserID;

	public _SCH_ITEM_FOR()
	{
	}

	public _SCH_ITEM_FOR(ResultSet rset) throws SQLException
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
		strUserID = rset.getString("UserID");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyItemID = nItemID;
		strKeyUserID = strUserID;
		bNew = false;
		bDirty = false;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public String getTableName()
	{
		return "SCH_ITEM_FOR";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ItemID = " + nKeyItemID + " AND UserID = " + quote(strKeyUserID);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nItemID, strUserID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyItemID, strKeyUserID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO SCH_ITEM_FOR (" + SELECT_LIST + ") VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE SCH_ITEM_FOR SET DBID = ?, ItemID = ?, UserID = ? WHERE DBID = ? AND ItemID = ? AND UserID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
