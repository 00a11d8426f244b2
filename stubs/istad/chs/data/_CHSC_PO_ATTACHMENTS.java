// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PO_ATTACHMENTS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_PO_ATTACHMENTS extends DBObject
{
	static final String SELECT_LIST = "DBID, POID, AttachmentID, FileName, Description, Note, Attachment, AttachmentSize, TagKey, TagValue, Attributes, ReminderDBID, ReminderID, ManufacturerID, DistributorID, CreateDate, CreateUserID, UpdateDate, UpdateUserID, ContactDBID, ContactID";

	protected String strDBID;
	protected int nPOID;
	protected int nAttachmentID;
	protected String strFileName;
	protected String strDescription;
	protected String strNote;
	protected byte[] abAttachment;
	protected int nAttachmentSize;
	protected String strTagKey;
	protected String strTagValue;
	protected String strAttributes;
	protected String strReminderDBID;
	protected int nReminderID;
	protected String strManufacturerID;
	protected String strDistributorID;
	protected Date dtCreateDate;
	protected String strCreateUserID;
	protected Date dtUpdateDate;
	protected String strUpdateUserID;
	protected String strContactDBID;
	protected int nContactID;
	protected String strKeyDBID;
	protected int nKeyPOID;
	protected int nKeyAttachmentID;

	public _CHSC_PO_ATTACHMENTS()
	{
	}

	public _CHSC_PO_ATTACHMENTS(ResultSet rset) throws SQLException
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
		nPOID = rset.getInt("POID");
		nAttachmentID = rset.getInt("AttachmentID");
		strFileName = rset.getString("FileName");
		strDescription = rset.getString("Description");
		strNote = rset.getString("Note");
		abAttachment = rset.getBytes("Attachment");
		nAttachmentSize = rset.getInt("AttachmentSize");
		strTagKey = rset.getString("TagKey");
		strTagValue = rset.getString("TagValue");
		strAttributes = rset.getString("Attributes");
		strReminderDBID = rset.getString("ReminderDBID");
		nReminderID = rset.getInt("ReminderID");
		strManufacturerID = rset.getString("ManufacturerID");
		strDistributorID = rset.getString("DistributorID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		strCreateUserID = rset.getString("CreateUserID");
		dtUpdateDate = rset.getTimestamp("UpdateDate");
		strUpdateUserID = rset.getString("UpdateUserID");
		strContactDBID = rset.getString("ContactDBID");
		nContactID = rset.getInt("ContactID");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPOID = nPOID;
		nKeyAttachmentID = nAttachmentID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getPOID()
	{
		return nPOID;
	}

	public int getAttachmentID()
	{
		return nAttachmentID;
	}

	public String getFileName()
	{
		return strFileName;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public String getNote()
	{
		return strNote;
	}

	public String getTagKey()
	{
		return strTagKey;
	}

	public String getTagValue()
	{
		return strTagValue;
	}

	public String getAttributes()
	{
		return strAttributes;
	}

	public String getReminderDBID()
	{
		return strReminderDBID;
	}

	public int getReminderID()
	{
		return nReminderID;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public Date getCreateDate()
	{
		return dtCreateDate;
	}

	public String getCreateUserID()
	{
		return strCreateUserID;
	}

	public Date getUpdateDate()
	{
		return dtUpdateDate;
	}

	public String getUpdateUserID()
	{
		return strUpdateUserID;
	}

	public String getContactDBID()
	{
		return strContactDBID;
	}

	public int getContactID()
	{
		return nContactID;
	}

	public void setAttachmentID(int nAttachmentID)
	{
		bDirty |= !DataRow.equal(this.nAttachmentID, nAttachmentID);
		this.nAttachmentID = nAttachmentID;
	}

	public void setFileName(String strFileName)
	{
		bDirty |= !DataRow.equal(this.strFileName, strFileName);
		this.strFileName = strFileName;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = strDescription;
	}

	public void setNote(String strNote)
	{
		bDirty |= !DataRow.equal(this.strNote, strNote);
		this.strNote = strNote;
	}

	public void setTagKey(String strTagKey)
	{
		bDirty |= !DataRow.equal(this.strTagKey, strTagKey);
		this.strTagKey = strTagKey;
	}

	public void setTagValue(String strTagValue)
	{
		bDirty |= !DataRow.equal(this.strTagValue, strTagValue);
		this.strTagValue = strTagValue;
	}

	public void setAttributes(String strAttributes)
	{
		bDirty |= !DataRow.equal(this.strAttributes, strAttributes);
		this.strAttributes = strAttributes;
	}

	public void setReminderDBID(String strReminderDBID)
	{
		bDirty |= !DataRow.equal(this.strReminderDBID, strReminderDBID);
		this.strReminderDBID = strReminderDBID;
	}

	public void setReminderID(int nReminderID)
	{
		bDirty |= !DataRow.equal(this.nReminderID, nReminderID);
		this.nReminderID = nReminderID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = strManufacturerID;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = strDistributorID;
	}

	public void setCreateDate(Date dtCreateDate)
	{
		bDirty |= !DataRow.equal(this.dtCreateDate, dtCreateDate);
		this.dtCreateDate = dtCreateDate;
	}

	public void setCreateUserID(String strCreateUserID)
	{
		bDirty |= !DataRow.equal(this.strCreateUserID, strCreateUserID);
		this.strCreateUserID = strCreateUserID;
	}

	public void setUpdateDate(Date dtUpdateDate)
	{
		bDirty |= !DataRow.equal(this.dtUpdateDate, dtUpdateDate);
		this.dtUpdateDate = dtUpdateDate;
	}

	public void setUpdateUserID(String strUpdateUserID)
	{
		bDirty |= !DataRow.equal(this.strUpdateUserID, strUpdateUserID);
		this.strUpdateUserID = strUpdateUserID;
	}

	public void setContactDBID(String strContactDBID)
	{
		bDirty |= !DataRow.equal(this.strContactDBID, strContactDBID);
		this.strContactDBID = strContactDBID;
	}

	public void setContactID(int nContactID)
	{
		bDirty |= !DataRow.equal(this.nContactID, nContactID);
		this.nContactID = nContactID;
	}

	public String getTableName()
	{
		return "CHSC_PO_ATTACHMENTS";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND POID = " + nKeyPOID + " AND AttachmentID = " + nKeyAttachmentID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nPOID, nAttachmentID, strFileName, strDescription, strNote, abAttachment, nAttachmentSize, strTagKey, strTagValue, strAttributes, strReminderDBID, nReminderID, strManufacturerID, strDistributorID, dtCreateDate, strCreateUserID, dtUpdateDate, strUpdateUserID, strContactDBID, nContactID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPOID, nKeyAttachmentID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nAttachmentID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_PO_ATTACHMENTS (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PO_ATTACHMENTS SET DBID = ?, POID = ?, AttachmentID = ?, FileName = ?, Description = ?, Note = ?, Attachment = ?, AttachmentSize = ?, TagKey = ?, TagValue = ?, Attributes = ?, ReminderDBID = ?, ReminderID = ?, ManufacturerID = ?, DistributorID = ?, CreateDate = ?, CreateUserID = ?, UpdateDate = ?, UpdateUserID = ?, ContactDBID = ?, ContactID = ? WHERE DBID = ? AND POID = ? AND AttachmentID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free AttachmentID of its DBID and POID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(AttachmentID), 0) + 1 FROM CHSC_PO_ATTACHMENTS WHERE DBID = ? AND POID = ?", strDBID, nPOID))
		{
			rset.next();
			nAttachmentID = rset.getInt(1);
		}
	}
}
