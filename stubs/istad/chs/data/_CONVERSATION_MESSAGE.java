// Stand-in for the istad.chs library: generated row base of the table CONVERSATION_MESSAGE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CONVERSATION_MESSAGE extends DBObject
{
	protected String strDBID;
	protected int nConversationID;
	protected int nMessageID;
	protected String strConversationType;
	protected String strSubject;
	protected String strMessageText;
	protected String strMessagePlainText;
	protected String strMessageFileName;
	protected byte[] bytesMessageFile;
	protected String strUserID;
	protected String strContactDBID;
	protected int nContactID;
	protected Date dateCreateDate;
	protected String strKeyDBID;
	protected int nKeyConversationID;
	protected int nKeyMessageID;

	public _CONVERSATION_MESSAGE()
	{
	}

	public _CONVERSATION_MESSAGE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"CONVERSATIONID\", \"MESSAGEID\", \"CONVERSATIONTYPE\", \"SUBJECT\", \"MESSAGETEXT\", \"MESSAGEPLAINTEXT\", \"MESSAGEFILENAME\", \"MESSAGEFILE\", \"USERID\", \"CONTACTDBID\", \"CONTACTID\", \"CREATEDATE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nConversationID = res.getInt(2);
		nMessageID = res.getInt(3);
		strConversationType = NString.trim(res.getString(4));
		strSubject = NString.trim(res.getString(5));
		strMessageText = NString.trim(res.getString(6));
		strMessagePlainText = NString.trim(res.getString(7));
		strMessageFileName = NString.trim(res.getString(8));
		bytesMessageFile = res.getBytes(9);
		strUserID = NString.trim(res.getString(10));
		strContactDBID = NString.trim(res.getString(11));
		nContactID = res.getInt(12);
		dateCreateDate = res.getTimestamp(13);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyConversationID = nConversationID;
		nKeyMessageID = nMessageID;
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

	public int getMessageID()
	{
		return nMessageID;
	}

	public void setMessageID(int nMessageID)
	{
		bDirty |= this.nMessageID != nMessageID;
		this.nMessageID = nMessageID;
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

	public String getMessageText()
	{
		return strMessageText;
	}

	public void setMessageText(String strMessageText)
	{
		bDirty |= !DataRow.equal(this.strMessageText, strMessageText);
		this.strMessageText = strMessageText;
	}

	public String getMessagePlainText()
	{
		return strMessagePlainText;
	}

	public void setMessagePlainText(String strMessagePlainText)
	{
		bDirty |= !DataRow.equal(this.strMessagePlainText, strMessagePlainText);
		this.strMessagePlainText = strMessagePlainText;
	}

	public String getMessageFileName()
	{
		return strMessageFileName;
	}

	public void setMessageFileName(String strMessageFileName)
	{
		bDirty |= !DataRow.equal(this.strMessageFileName, strMessageFileName);
		this.strMessageFileName = testLenAndSet(strMessageFileName, 256);
	}

	public byte[] getMessageFile()
	{
		return bytesMessageFile;
	}

	public void setMessageFile(byte[] bytesMessageFile)
	{
		bDirty |= !DataRow.equal(this.bytesMessageFile, bytesMessageFile);
		this.bytesMessageFile = bytesMessageFile;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public void setUserID(String strUserID)
	{
		bDirty |= !DataRow.equal(this.strUserID, strUserID);
		this.strUserID = testLenAndSet(strUserID, 32);
	}

	public String getContactDBID()
	{
		return strContactDBID;
	}

	public void setContactDBID(String strContactDBID)
	{
		bDirty |= !DataRow.equal(this.strContactDBID, strContactDBID);
		this.strContactDBID = testLenAndSet(strContactDBID, 32);
	}

	public int getContactID()
	{
		return nContactID;
	}

	public void setContactID(int nContactID)
	{
		bDirty |= this.nContactID != nContactID;
		this.nContactID = nContactID;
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

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nConversationID, nMessageID, strConversationType, strSubject, strMessageText, strMessagePlainText, strMessageFileName, bytesMessageFile, strUserID, strContactDBID, nContactID, dateCreateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyConversationID, nKeyMessageID};
	}

	public String getTableName()
	{
		return "CONVERSATION_MESSAGE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "ConversationID = " + nKeyConversationID + " AND " + "MessageID = " + nKeyMessageID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CONVERSATION_MESSAGE (DBID, ConversationID, MessageID, ConversationType, Subject, MessageText, MessagePlainText, MessageFileName, MessageFile, UserID, ContactDBID, ContactID, CreateDate) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CONVERSATION_MESSAGE SET DBID = ?, ConversationID = ?, MessageID = ?, ConversationType = ?, Subject = ?, MessageText = ?, MessagePlainText = ?, MessageFileName = ?, MessageFile = ?, UserID = ?, ContactDBID = ?, ContactID = ?, CreateDate = ? WHERE DBID = ? AND ConversationID = ? AND MessageID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
