// Stand-in for the istad.chs library: generated row base of the table CONVERSATION_PARTICIPANT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CONVERSATION_PARTICIPANT extends DBObject
{
	protected String strDBID;
	protected int nConversationID;
	protected int nSequenceID;
	protected String strUserID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strDistributorID;
	protected String strManufacturerID;
	protected String strAnonymousFullName;
	protected String strAnonymousEmail;
	protected String strAnonymousPhone;
	protected String strAnonymousNotes;
	protected String strLeftConversation;
	protected String strKeyDBID;
	protected int nKeyConversationID;
	protected int nKeySequenceID;

	public _CONVERSATION_PARTICIPANT()
	{
	}

	public _CONVERSATION_PARTICIPANT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"CONVERSATIONID\", \"SEQUENCEID\", \"USERID\", \"CONTACTDBID\", \"CONTACTID\", \"DISTRIBUTORID\", \"MANUFACTURERID\", \"ANONYMOUSFULLNAME\", \"ANONYMOUSEMAIL\", \"ANONYMOUSPHONE\", \"ANONYMOUSNOTES\", \"LEFTCONVERSATION\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nConversationID = res.getInt(2);
		nSequenceID = res.getInt(3);
		strUserID = NString.trim(res.getString(4));
		strContactDBID = NString.trim(res.getString(5));
		nContactID = res.getInt(6);
		strDistributorID = NString.trim(res.getString(7));
		strManufacturerID = NString.trim(res.getString(8));
		strAnonymousFullName = NString.trim(res.getString(9));
		strAnonymousEmail = NString.trim(res.getString(10));
		strAnonymousPhone = NString.trim(res.getString(11));
		strAnonymousNotes = NString.trim(res.getString(12));
		strLeftConversation = NString.trim(res.getString(13));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyConversationID = nConversationID;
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

	public String getAnonymousNotes()
	{
		return strAnonymousNotes;
	}

	public void setAnonymousNotes(String strAnonymousNotes)
	{
		bDirty |= !DataRow.equal(this.strAnonymousNotes, strAnonymousNotes);
		this.strAnonymousNotes = strAnonymousNotes;
	}

	public String getLeftConversation()
	{
		return strLeftConversation;
	}

	public void setLeftConversation(String strLeftConversation)
	{
		bDirty |= !DataRow.equal(this.strLeftConversation, strLeftConversation);
		this.strLeftConversation = testLenAndSet(strLeftConversation, 1);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nConversationID, nSequenceID, strUserID, strContactDBID, nContactID, strDistributorID, strManufacturerID, strAnonymousFullName, strAnonymousEmail, strAnonymousPhone, strAnonymousNotes, strLeftConversation};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyConversationID, nKeySequenceID};
	}

	public String getTableName()
	{
		return "CONVERSATION_PARTICIPANT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "ConversationID = " + nKeyConversationID + " AND " + "SequenceID = " + nKeySequenceID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CONVERSATION_PARTICIPANT (DBID, ConversationID, SequenceID, UserID, ContactDBID, ContactID, DistributorID, ManufacturerID, AnonymousFullName, AnonymousEmail, AnonymousPhone, AnonymousNotes, LeftConversation) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CONVERSATION_PARTICIPANT SET DBID = ?, ConversationID = ?, SequenceID = ?, UserID = ?, ContactDBID = ?, ContactID = ?, DistributorID = ?, ManufacturerID = ?, AnonymousFullName = ?, AnonymousEmail = ?, AnonymousPhone = ?, AnonymousNotes = ?, LeftConversation = ? WHERE DBID = ? AND ConversationID = ? AND SequenceID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
