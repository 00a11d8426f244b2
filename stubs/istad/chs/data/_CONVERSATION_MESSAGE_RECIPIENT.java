// Stand-in for the istad.chs library: generated row base of the table CONVERSATION_MESSAGE_RECIPIENT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CONVERSATION_MESSAGE_RECIPIENT extends DBObject
{
	protected String strDBID;
	protected int nConversationID;
	protected int nMessageID;
	protected int nSequenceID;
	protected String strUserID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strDistributorID;
	protected String strManufacturerID;
	protected String strAnonymousFullName;
	protected String strAnonymousEmail;
	protected String strAnonymousPhone;
	protected String strNotificationType;
	protected String strSendError;
	protected String strreadMessage;
	protected String strKeyDBID;
	protected int nKeyConversationID;
	protected int nKeyMessageID;
	protected int nKeySequenceID;

	public _CONVERSATION_MESSAGE_RECIPIENT()
	{
	}

	public _CONVERSATION_MESSAGE_RECIPIENT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"CONVERSATIONID\", \"MESSAGEID\", \"SEQUENCEID\", \"USERID\", \"CONTACTDBID\", \"CONTACTID\", \"DISTRIBUTORID\", \"MANUFACTURERID\", \"ANONYMOUSFULLNAME\", \"ANONYMOUSEMAIL\", \"ANONYMOUSPHONE\", \"NOTIFICATIONTYPE\", \"SENDERROR\", \"READMESSAGE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nConversationID = res.getInt(2);
		nMessageID = res.getInt(3);
		nSequenceID = res.getInt(4);
		strUserID = NString.trim(res.getString(5));
		strContactDBID = NString.trim(res.getString(6));
		nContactID = res.getInt(7);
		strDistributorID = NString.trim(res.getString(8));
		strManufacturerID = NString.trim(res.getString(9));
		strAnonymousFullName = NString.trim(res.getString(10));
		strAnonymousEmail = NString.trim(res.getString(11));
		strAnonymousPhone = NString.trim(res.getString(12));
		strNotificationType = NString.trim(res.getString(13));
		strSendError = NString.trim(res.getString(14));
		strreadMessage = NString.trim(res.getString(15));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyConversationID = nConversationID;
		nKeyMessageID = nMessageID;
		nKeySequenceID = nSequenceID;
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

	public int getSequenceID()
	{
		return nSequenceID;
	}

	public void setSequenceID(int nSequenceID)
	{
		bDirty |= this.nSequenceID != nSequenceID;
		this.nSequenceID = nSequenceID;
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

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = testLenAndSet(strDistributorID, 32);
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = testLenAndSet(strManufacturerID, 32);
	}

	public String getAnonymousFullName()
	{
		return strAnonymousFullName;
	}

	public void setAnonymousFullName(String strAnonymousFullName)
	{
		bDirty |= !DataRow.equal(this.strAnonymousFullName, strAnonymousFullName);
		this.strAnonymousFullName = testLenAndSet(strAnonymousFullName, 128);
	}

	public String getAnonymousEmail()
	{
		return strAnonymousEmail;
	}

	public void setAnonymousEmail(String strAnonymousEmail)
	{
		bDirty |= !DataRow.equal(this.strAnonymousEmail, strAnonymousEmail);
		this.strAnonymousEmail = testLenAndSet(strAnonymousEmail, 256);
	}

	public String getAnonymousPhone()
	{
		return strAnonymousPhone;
	}

	public void setAnonymousPhone(String strAnonymousPhone)
	{
		bDirty |= !DataRow.equal(this.strAnonymousPhone, strAnonymousPhone);
		this.strAnonymousPhone = testLenAndSet(strAnonymousPhone, 64);
	}

	public String getNotificationType()
	{
		return strNotificationType;
	}

	public void setNotificationType(String strNotificationType)
	{
		bDirty |= !DataRow.equal(this.strNotificationType, strNotificationType);
		this.strNotificationType = testLenAndSet(strNotificationType, 32);
	}

	public String getSendError()
	{
		return strSendError;
	}

	public void setSendError(String strSendError)
	{
		bDirty |= !DataRow.equal(this.strSendError, strSendError);
		this.strSendError = strSendError;
	}

	public String getreadMessage()
	{
		return strreadMessage;
	}

	public void setreadMessage(String strreadMessage)
	{
		bDirty |= !DataRow.equal(this.strreadMessage, strreadMessage);
		this.strreadMessage = testLenAndSet(strreadMessage, 1);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nConversationID, nMessageID, nSequenceID, strUserID, strContactDBID, nContactID, strDistributorID, strManufacturerID, strAnonymousFullName, strAnonymousEmail, strAnonymousPhone, strNotificationType, strSendError, strreadMessage};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyConversationID, nKeyMessageID, nKeySequenceID};
	}

	public String getTableName()
	{
		return "CONVERSATION_MESSAGE_RECIPIENT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "ConversationID = " + nKeyConversationID + " AND " + "MessageID = " + nKeyMessageID + " AND " + "SequenceID = " + nKeySequenceID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CONVERSATION_MESSAGE_RECIPIENT (DBID, ConversationID, MessageID, SequenceID, UserID, ContactDBID, ContactID, DistributorID, ManufacturerID, AnonymousFullName, AnonymousEmail, AnonymousPhone, NotificationType, SendError, readMessage) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CONVERSATION_MESSAGE_RECIPIENT SET DBID = ?, ConversationID = ?, MessageID = ?, SequenceID = ?, UserID = ?, ContactDBID = ?, ContactID = ?, DistributorID = ?, ManufacturerID = ?, AnonymousFullName = ?, AnonymousEmail = ?, AnonymousPhone = ?, NotificationType = ?, SendError = ?, readMessage = ? WHERE DBID = ? AND ConversationID = ? AND MessageID = ? AND SequenceID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
