// Stand-in for the istad.chs.contacts library: a file, note or search tag attached to a contact (table CHSC_CONTACT_ATTACHMENTS).
package istad.chs.contacts;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data._CHSC_CONTACT_ATTACHMENTS;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

public class CHSC_CONTACT_ATTACHMENTS extends _CHSC_CONTACT_ATTACHMENTS implements IAttachment
{
	public CHSC_CONTACT_ATTACHMENTS(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_CONTACT_ATTACHMENTS[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_CONTACT_ATTACHMENTS> al = new ArrayList<CHSC_CONTACT_ATTACHMENTS>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_CONTACT_ATTACHMENTS " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_CONTACT_ATTACHMENTS(rset));
				}
			}
		}
		return al.toArray(new CHSC_CONTACT_ATTACHMENTS[0]);
	}

	public byte[] getAttachment()
	{
		return abAttachment;
	}

	public void setAttachment(byte[] abAttachment)
	{
		this.abAttachment = abAttachment;
		nAttachmentSize = (abAttachment == null) ? 0 : abAttachment.length;
		bDirty = true;
	}

	public void setAttachment(File file) throws SQLException
	{
		try
		{
			setAttachment(Files.readAllBytes(file.toPath()));
		} catch (IOException ex)
		{
			throw new SQLException("Can't read " + file, ex);
		}
		if (strFileName == null)
		{
			strFileName = file.getName();
		}
	}

	/**
	 * The attached file; the row holds it since it was loaded.
	 */
	public byte[] getAttachment(UserContext context)
	{
		return abAttachment;
	}

	/**
	 * The attached file written to a new temporary file (with the file name's extension).
	 */
	public File getAttachmentFile(Connection conn) throws IOException
	{
		File file = File.createTempFile("Attachment", getType());
		getAttachmentFile(conn, file.getAbsolutePath());
		return file;
	}

	/**
	 * Writes the attached file to strPath.
	 */
	public void getAttachmentFile(Connection conn, String strPath) throws IOException
	{
		Files.write(new File(strPath).toPath(), (abAttachment == null) ? new byte[0] : abAttachment);
	}

	public int getSize()
	{
		return nAttachmentSize;
	}

	public int getSize(UserContext context)
	{
		return nAttachmentSize;
	}

	/**
	 * The file's extension with its dot (".pdf"), or "" when the file name has none.
	 */
	public String getType()
	{
		String strType = "";
		if (strFileName != null && strFileName.lastIndexOf('.') >= 0)
		{
			strType = strFileName.substring(strFileName.lastIndexOf('.'));
		}
		return strType;
	}

	/**
	 * The contact is the one the attachment belongs to.
	 */
	public String getContactDBID()
	{
		return strDBID;
	}

	public void setContactDBID(String strContactDBID)
	{
		setDBID(strContactDBID);
	}

	public void setContactID(int nContactID)
	{
		bDirty |= this.nContactID != nContactID;
		this.nContactID = nContactID;
	}

	public CHSC_CONTACT_ATTACHMENTS(UserContext context, CHSC_CONTACTS cnt)
	{
		strDBID = cnt.getDBID();
		nContactID = cnt.getContactID();
		strCreateUserID = context.getUserID();
		strUpdateUserID = strCreateUserID;
		dtCreateDate = context.getDBTime();
		dtUpdateDate = dtCreateDate;
	}

	/**
	 * The kind of transaction the attachment belongs to.
	 */
	public String getAttachedTo()
	{
		return "Contact";
	}

	public int getParentType()
	{
		return 5;
	}

	public String getParentDBID()
	{
		return strDBID;
	}

	public int getParentID()
	{
		return nContactID;
	}

	public static ArrayList<IAttachment> getContactAttachments(UserContext context, String strDBID, int nContactID) throws SQLException
	{
		return new ArrayList<IAttachment>(java.util.Arrays.asList(load(context.getAnyConnection(), "WHERE DBID = ? AND ContactID = ? AND TagKey IS NULL ORDER BY CreateDate", strDBID, nContactID)));
	}

	/**
	 * The contact's attachments created within the time frame (either end may be null).
	 */
	public static ArrayList<IAttachment> getContactAttachments(UserContext context, CHSC_CONTACTS cnt, Date dateFrom, Date dateTo) throws SQLException
	{
		return new ArrayList<IAttachment>(java.util.Arrays.asList(load(context.getAnyConnection(),
			"WHERE DBID = ? AND ContactID = ? AND TagKey IS NULL AND (? IS NULL OR CreateDate >= ?) AND (? IS NULL OR CreateDate <= ?) ORDER BY CreateDate",
			cnt.getDBID(), cnt.getContactID(), ts(dateFrom), ts(dateFrom), ts(dateTo), ts(dateTo))));
	}

	static Timestamp ts(Date date)
	{
		return (date == null) ? null : new Timestamp(date.getTime());
	}

	/**
	 * The search tags (attachments with a tag key) of a contact.
	 */
	public static CHSC_CONTACT_ATTACHMENTS[] getKeys(UserContext context, String strDBID, int nContactID) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE DBID = ? AND ContactID = ? AND TagKey IS NOT NULL ORDER BY TagKey", strDBID, nContactID);
	}

	public static CHSC_CONTACT_ATTACHMENTS getTagAttachment(UserContext context, String strDBID, int nContactID, String strTagKey) throws SQLException
	{
		CHSC_CONTACT_ATTACHMENTS[] a = load(context.getAnyConnection(), "WHERE DBID = ? AND ContactID = ? AND TagKey = ?", strDBID, nContactID, strTagKey);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The latest attachment of the contact whose file name matches the pattern (e.g. "Photo.%").
	 */
	public static CHSC_CONTACT_ATTACHMENTS getSpecializationAttachment(UserContext context, String strDBID, int nContactID, String strFileNamePattern) throws SQLException
	{
		CHSC_CONTACT_ATTACHMENTS[] a = load(context.getAnyConnection(), "WHERE DBID = ? AND ContactID = ? AND FileName LIKE ? ORDER BY UpdateDate DESC", strDBID, nContactID, strFileNamePattern);
		return (a.length > 0) ? a[0] : null;
	}
}
