// Stand-in for the istad.chs.data library: the generated row base of table SCH_ITEM.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _SCH_ITEM extends DBObject
{
	static final String SELECT_LIST = "DBID, ItemID, Title, Note, Starting, Ending, CreateUserID, CreateDate";

	protected String strDBID;
	protected int nItemID;
	protected String strTitle;
	protected String strNote;
	protected Date dtStarting;
	protected Date dtEnding;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strKeyDBID;
	protected int nKeyItemID;

	public _SCH_ITEM()
	{
	}

	public _SCH_ITEM(ResultSet rset) throws SQLException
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
		strTitle = rset.getString("Title");
		strNote = rset.getString("Note");
		dtStarting = rset.getTimestamp("Starting");
		dtEnding = rset.getTimestamp("Ending");
		strCreateUserID = rset.getString("CreateUserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyItemID = nItemID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getItemID()
	{
		return nItemID;
	}

	public String getTitle()
	{
		return strTitle;
	}

	public String getNote()
	{
		return strNote;
	}

	public Date getStarting()
	{
		return dtStarting;
	}

	public Date getEnding()
	{
		return dtEnding;
	}

	public void setTitle(String strTitle)
	{
		bDirty |= !DataRow.equal(this.strTitle, strTitle);
		this.strTitle = strTitle;
	}

	public void setNote(String strNote)
	{
		bDirty |= !DataRow.equal(this.strNote, strNote);
		this.strNote = strNote;
	}

	public void setStarting(Date dtStarting)
	{
		bDirty |= !DataRow.equal(this.dtStarting, dtStarting);
		this.dtStarting = dtStarting;
	}

	public void setEnding(Date dtEnding)
	{
		bDirty |= !DataRow.equal(this.dtEnding, dtEnding);
		this.dtEnding = dtEnding;
	}

	public String getTableName()
	{
		return "SCH_ITEM";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ItemID = " + nKeyItemID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nItemID, strTitle, strNote, dtStarting, dtEnding, strCreateUserID, dtCreateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyItemID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nItemID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO SCH_ITEM (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE SCH_ITEM SET DBID = ?, ItemID = ?, Title = ?, Note = ?, Starting = ?, Ending = ?, CreateUserID = ?, CreateDate = ? WHERE DBID = ? AND ItemID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free ItemID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(ItemID), 0) + 1 FROM SCH_ITEM WHERE DBID = ?", strDBID))
		{
			rset.next();
			nItemID = rset.getInt(1);
		}
	}
}
