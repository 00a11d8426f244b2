// Stand-in for the istad.chs library: generated row base of the table CHSC_REPRESENTATIVE_ATTACHMENTS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CHSC_REPRESENTATIVE_ATTACHMENTS extends DBObject
{
	protected String strRepresentativeID;
	protected int nAttachmentID;
	protected String strFileName;
	protected String strDescription;
	protected String strNote;
	protected byte[] bytesAttachment;
	protected int nAttachmentSize;
	protected String strTagKey;
	protected String strTagValue;
	protected String strReminderDBID;
	protected int nReminderID;
	protected String strManufacturerID;
	protected String strDistributorID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strAttributes;
	protected Date dateCreateDate;
	protected String strCreateUserID;
	protected Date dateUpdateDate;
	protected String strUpdateUserID;
	protected String strKeyRepresentativeID;
	protected int nKeyAttachmentID;

	public _CHSC_REPRESENTATIVE_ATTACHMENTS()
	{
	}

	public _CHSC_REPRESENTATIVE_ATTACHMENTS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"REPRESENTATIVEID\", \"ATTACHMENTID\", \"FILENAME\", \"DESCRIPTION\", \"NOTE\", \"ATTACHMENT\", \"ATTACHMENTSIZE\", \"TAGKEY\", \"TAGVALUE\", \"REMINDERDBID\", \"REMINDERID\", \"MANUFACTURERID\", \"DISTRIBUTORID\", \"CONTACTDBID\", \"CONTACTID\", \"ATTRIBUTES\", \"CREATEDATE\", \"CREATEUSERID\", \"UPDATEDATE\", \"UPDATEUSERID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strRepresentativeID = NString.trim(res.getString(1));
		nAttachmentID = res.getInt(2);
		strFileName = NString.trim(res.getString(3));
		strDescription = NString.trim(res.getString(4));
		strNote = NString.trim(res.getString(5));
		bytesAttachment = res.getBytes(6);
		nAttachmentSize = res.getInt(7);
		strTagKey = NString.trim(res.getString(8));
		strTagValue = NString.trim(res.getString(9));
		strReminderDBID = NString.trim(res.getString(10));
		nReminderID = res.getInt(11);
		strManufacturerID = NString.trim(res.getString(12));
		strDistributorID = NString.trim(res.getString(13));
		strContactDBID = NString.trim(res.getString(14));
		nContactID = res.getInt(15);
		strAttributes = NString.trim(res.getString(16));
		dateCreateDate = res.getTimestamp(17);
		strCreateUserID = NString.trim(res.getString(18));
		dateUpdateDate = res.getTimestamp(19);
		strUpdateUserID = NString.trim(res.getString(20));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyRepresentativeID = strRepresentativeID;
		nKeyAttachmentID = nAttachmentID;
		bNew = false;
		bDirty = false;
	}

	public String getRepresentativeID()
	{
		return strRepresentativeID;
	}

	public void setRepresentativeID(String strRepresentativeID)
	{
		bDirty |= !DataRow.equal(this.strRepresentativeID, strRepresentativeID);
		this.strRepresentativeID = testLenAndSet(strRepresentativeID, 32);
	}

	public int getAttachmentID()
	{
		return nAttachmentID;
	}

	public void setAttachmentID(int nAttachmentID)
	{
		bDirty |= this.nAttachmentID != nAttachmentID;
		this.nAttachmentID = nAttachmentID;
	}

	public String getFileName()
	{
		return strFileName;
	}

	public void setFileName(String strFileName)
	{
		bDirty |= !DataRow.equal(this.strFileName, strFileName);
		this.strFileName = testLenAndSet(strFileName, 256);
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 256);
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

	public byte[] getAttachment()
	{
		return bytesAttachment;
	}

	public void setAttachment(byte[] bytesAttachment)
	{
		bDirty |= !DataRow.equal(this.bytesAttachment, bytesAttachment);
		this.bytesAttachment = bytesAttachment;
	}

	public int getAttachmentSize()
	{
		return nAttachmentSize;
	}

	public void setAttachmentSize(int nAttachmentSize)
	{
		bDirty |= this.nAttachmentSize != nAttachmentSize;
		this.nAttachmentSize = nAttachmentSize;
	}

	public String getTagKey()
	{
		return strTagKey;
	}

	public void setTagKey(String strTagKey)
	{
		bDirty |= !DataRow.equal(this.strTagKey, strTagKey);
		this.strTagKey = testLenAndSet(strTagKey, 64);
	}

	public String getTagValue()
	{
		return strTagValue;
	}

	public void setTagValue(String strTagValue)
	{
		bDirty |= !DataRow.equal(this.strTagValue, strTagValue);
		this.strTagValue = testLenAndSet(strTagValue, 256);
	}

	public String getReminderDBID()
	{
		return strReminderDBID;
	}

	public void setReminderDBID(String strReminderDBID)
	{
		bDirty |= !DataRow.equal(this.strReminderDBID, strReminderDBID);
		this.strReminderDBID = testLenAndSet(strReminderDBID, 32);
	}

	public int getReminderID()
	{
		return nReminderID;
	}

	public void setReminderID(int nReminderID)
	{
		bDirty |= this.nReminderID != nReminderID;
		this.nReminderID = nReminderID;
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

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = testLenAndSet(strDistributorID, 32);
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

	public String getAttributes()
	{
		return strAttributes;
	}

	public void setAttributes(String strAttributes)
	{
		bDirty |= !DataRow.equal(this.strAttributes, strAttributes);
		this.strAttributes = testLenAndSet(strAttributes, 1000);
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

	public Date getUpdateDate()
	{
		return dateUpdateDate;
	}

	public void setUpdateDate(Date dateUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dateUpdateDate, dateUpdateDate);
		this.dateUpdateDate = dateUpdateDate;
	}

	public String getUpdateUserID()
	{
		return strUpdateUserID;
	}

	public void setUpdateUserID(String strUpdateUserID)
	{
		bDirty |= !DataRow.equal(this.strUpdateUserID, strUpdateUserID);
		this.strUpdateUserID = testLenAndSet(strUpdateUserID, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {strRepresentativeID, nAttachmentID, strFileName, strDescription, strNote, bytesAttachment, nAttachmentSize, strTagKey, strTagValue, strReminderDBID, nReminderID, strManufacturerID, strDistributorID, strContactDBID, nContactID, strAttributes, dateCreateDate, strCreateUserID, dateUpdateDate, strUpdateUserID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyRepresentativeID, nKeyAttachmentID};
	}

	public String getTableName()
	{
		return "CHSC_REPRESENTATIVE_ATTACHMENTS";
	}

	public String getKeyWhere()
	{
		return "RepresentativeID = " + quote(strKeyRepresentativeID) + " AND " + "AttachmentID = " + nKeyAttachmentID;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_REPRESENTATIVE_ATTACHMENTS (RepresentativeID, AttachmentID, FileName, Description, Note, Attachment, AttachmentSize, TagKey, TagValue, ReminderDBID, ReminderID, ManufacturerID, DistributorID, ContactDBID, ContactID, Attributes, CreateDate, CreateUserID, UpdateDate, UpdateUserID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_REPRESENTATIVE_ATTACHMENTS SET RepresentativeID = ?, AttachmentID = ?, FileName = ?, Description = ?, Note = ?, Attachment = ?, AttachmentSize = ?, TagKey = ?, TagValue = ?, ReminderDBID = ?, ReminderID = ?, ManufacturerID = ?, DistributorID = ?, ContactDBID = ?, ContactID = ?, Attributes = ?, CreateDate = ?, CreateUserID = ?, UpdateDate = ?, UpdateUserID = ? WHERE RepresentativeID = ? AND AttachmentID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_REPRESENTATIVE_ATTACHMENTS " + strRest, values);
	}
}
