// Stand-in for the istad.chs library: generated row base of the table CONVERSATION_HEADER.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CONVERSATION_HEADER extends DBObject
{
	protected String strDBID;
	protected int nConversationID;
	protected String strConversationType;
	protected String strSubject;
	protected String strNote;
	protected Date dateCreateDate;
	protected String strCreateUserID;
	protected int nTotalDurationMinutes;
	protected String strKeyDBID;
	protected int nKeyConversationID;

	public _CONVERSATION_HEADER()
	{
	}

	public _CONVERSATION_HEADER(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"CONVERSATIONID\", \"CONVERSATIONTYPE\", \"SUBJECT\", \"NOTE\", \"CREATEDATE\", \"CREATEUSERID\", \"TOTALDURATIONMINUTES\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nConversationID = res.getInt(2);
		strConversationType = NString.trim(res.getString(3));
		strSubject = NString.trim(res.getString(4));
		strNote = NString.trim(res.getString(5));
		dateCreateDate = res.getTimestamp(6);
		strCreateUserID = NString.trim(res.getString(7));
		nTotalDurationMinutes = res.getInt(8);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyConversationID = nConversationID;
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

	public String getConversationType()
	{
		return strConversationType;
	}

	public void setConversationType(String strConversationType)
	{
		bDirty |= !DataRow.equal(this.strConversationType, strConversationType);
		this.strConversationType = testLenAndSet(strConversationType, 32);
	}

	public String getSubject()
	{
		return strSubject;
	}

	public void setSubject(String strSubject)
	{
		bDirty |= !DataRow.equal(this.strSubject, strSubject);
		this.strSubject = testLenAndSet(strSubject, 256);
	}

	public String getNote()
	{
		return strNote;
	}

	public void setNote(String strNote)
	{
		bDirty |= !DataRow.equal(this.strNote, strNote);
		this.strNote = strNote;
	}

	public Date getCreateDate()
	{
		return dateCreateDate;
	}

	public void setCreateDate(Date dateCreateDate)
	{
		bDirty |= !DataRow.equal(this.dateCreateDate, dateCreateDate);
		this.dateCreateDate = dateCreateDate;
	}

	public String getCreateUserID()
	{
		return strCreateUserID;
	}

	public void setCreateUserID(String strCreateUserID)
	{
		bDirty |= !DataRow.equal(this.strCreateUserID, strCreateUserID);
		this.strCreateUserID = testLenAndSet(strCreateUserID, 32);
	}

	public int getTotalDurationMinutes()
	{
		return nTotalDurationMinutes;
	}

	public void setTotalDurationMinutes(int nTotalDurationMinutes)
	{
		bDirty |= this.nTotalDurationMinutes != nTotalDurationMinutes;
		this.nTotalDurationMinutes = nTotalDurationMinutes;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nConversationID, strConversationType, strSubject, strNote, dateCreateDate, strCreateUserID, nTotalDurationMinutes};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyConversationID};
	}

	public String getTableName()
	{
		return "CONVERSATION_HEADER";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "ConversationID = " + nKeyConversationID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CONVERSATION_HEADER (DBID, ConversationID, ConversationType, Subject, Note, CreateDate, CreateUserID, TotalDurationMinutes) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CONVERSATION_HEADER SET DBID = ?, ConversationID = ?, ConversationType = ?, Subject = ?, Note = ?, CreateDate = ?, CreateUserID = ?, TotalDurationMinutes = ? WHERE DBID = ? AND ConversationID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
