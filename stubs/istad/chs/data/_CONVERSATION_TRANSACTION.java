// Stand-in for the istad.chs library: generated row base of the table CONVERSATION_TRANSACTION.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CONVERSATION_TRANSACTION extends DBObject
{
	protected String strDBID;
	protected int nConversationID;
	protected int nParentType;
	protected String strParentDBID;
	protected int nParentID;
	protected int nParentSubID;
	protected String strKeyDBID;
	protected int nKeyConversationID;
	protected int nKeyParentType;
	protected String strKeyParentDBID;
	protected int nKeyParentID;
	protected int nKeyParentSubID;

	public _CONVERSATION_TRANSACTION()
	{
	}

	public _CONVERSATION_TRANSACTION(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"CONVERSATIONID\", \"PARENTTYPE\", \"PARENTDBID\", \"PARENTID\", \"PARENTSUBID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nConversationID = res.getInt(2);
		nParentType = res.getInt(3);
		strParentDBID = NString.trim(res.getString(4));
		nParentID = res.getInt(5);
		nParentSubID = res.getInt(6);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyConversationID = nConversationID;
		nKeyParentType = nParentType;
		strKeyParentDBID = strParentDBID;
		nKeyParentID = nParentID;
		nKeyParentSubID = nParentSubID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public void setDBID(String strDBID)
	{
		bDirty |= !DataRow.equal(this.strDBID, strDBID);
		this.strDBID = testLenAndSet(strDBID, 32);
	}

	public int getConversationID()
	{
		return nConversationID;
	}

	public void setConversationID(int nConversationID)
	{
		bDirty |= this.nConversationID != nConversationID;
		this.nConversationID = nConversationID;
	}

	public int getParentType()
	{
		return nParentType;
	}

	public void setParentType(int nParentType)
	{
		bDirty |= this.nParentType != nParentType;
		this.nParentType = nParentType;
	}

	public String getParentDBID()
	{
		return strParentDBID;
	}

	public void setParentDBID(String strParentDBID)
	{
		bDirty |= !DataRow.equal(this.strParentDBID, strParentDBID);
		this.strParentDBID = testLenAndSet(strParentDBID, 32);
	}

	public int getParentID()
	{
		return nParentID;
	}

	public void setParentID(int nParentID)
	{
		bDirty |= this.nParentID != nParentID;
		this.nParentID = nParentID;
	}

	public int getParentSubID()
	{
		return nParentSubID;
	}

	public void setParentSubID(int nParentSubID)
	{
		bDirty |= this.nParentSubID != nParentSubID;
		this.nParentSubID = nParentSubID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nConversationID, nParentType, strParentDBID, nParentID, nParentSubID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyConversationID, nKeyParentType, strKeyParentDBID, nKeyParentID, nKeyParentSubID};
	}

	public String getTableName()
	{
		return "CONVERSATION_TRANSACTION";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "ConversationID = " + nKeyConversationID + " AND " + "ParentType = " + nKeyParentType + " AND " + "ParentDBID = " + quote(strKeyParentDBID) + " AND " + "ParentID = " + nKeyParentID + " AND " + "ParentSubID = " + nKeyParentSubID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CONVERSATION_TRANSACTION (DBID, ConversationID, ParentType, ParentDBID, ParentID, ParentSubID) VALUES (?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CONVERSATION_TRANSACTION SET DBID = ?, ConversationID = ?, ParentType = ?, ParentDBID = ?, ParentID = ?, ParentSubID = ? WHERE DBID = ? AND ConversationID = ? AND ParentType = ? AND ParentDBID = ? AND ParentID = ? AND ParentSubID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
