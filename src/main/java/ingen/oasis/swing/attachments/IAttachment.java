package ingen.oasis.swing.attachments;

import istad.chs.UserContext;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * A file, note or search tag attached to a record (a customer, contact, quote, order, ...). Each
 * attachment table's row class implements it, so that the attachment screens, rules and APIs work
 * on any of them alike.
 */
public interface IAttachment
{
	/**
	 * The kind of record it is attached to ("Quote", "Project", ...).
	 */
	public String getAttachedTo();

	public int getParentType();

	/**
	 * Read together with getParentID; the pair names the record it is attached to.
	 */
	public String getParentDBID();

	public int getParentID();

	/**
	 * Read together with getAttachmentID; the pair names the attachment itself.
	 */
	public String getDBID();

	public int getAttachmentID();

	public String getFileName();

	public void setFileName(String strFileName);

	/**
	 * The file's extension with its dot (".pdf"), or "" when the file name has none.
	 */
	public String getType();

	public String getDescription();

	public void setDescription(String strDescription);

	public String getNote();

	public void setNote(String strNote);

	/**
	 * The attached bytes as the row holds them.
	 */
	public byte[] getAttachment();

	/**
	 * The attached bytes, read from the database when the row doesn't hold them yet.
	 */
	public byte[] getAttachment(UserContext context) throws SQLException;

	public void setAttachment(byte[] bytes);

	/**
	 * Attaches the file's content; the file's name becomes the attachment's file name when it has
	 * none. A file that can't be read fails like the save it is for, with an SQLException.
	 */
	public void setAttachment(File file) throws SQLException;

	/**
	 * The attached bytes written to a temporary file named like the attachment.
	 */
	public File getAttachmentFile(Connection conn) throws SQLException, IOException;

	/**
	 * The attached bytes written to the file strPath.
	 */
	public void getAttachmentFile(Connection conn, String strPath) throws SQLException, IOException;

	public int getSize(UserContext context) throws SQLException;

	public String getTagKey();

	public void setTagKey(String strTagKey);

	public String getTagValue();

	public void setTagValue(String strTagValue);

	public String getAttributes();

	public void setAttributes(String strAttributes);

	public String getManufacturerID();

	public void setManufacturerID(String strManufacturerID);

	public String getDistributorID();

	public void setDistributorID(String strDistributorID);

	public String getContactDBID();

	public void setContactDBID(String strContactDBID);

	/**
	 * A contact is named by getContactDBID and getContactID together, as a reminder is by its DBID
	 * and ID below.
	 */
	public int getContactID();

	public void setContactID(int nContactID);

	public String getReminderDBID();

	public void setReminderDBID(String strReminderDBID);

	public int getReminderID();

	public void setReminderID(int nReminderID);

	/**
	 * Create date and user have no setters, so they stay as made; only the update date and user
	 * can be set by code that changes the attachment.
	 */
	public Date getCreateDate();

	public String getCreateUserID();

	public Date getUpdateDate();

	public void setUpdateDate(Date dateUpdate);

	public String getUpdateUserID();

	public void setUpdateUserID(String strUserID);
}
