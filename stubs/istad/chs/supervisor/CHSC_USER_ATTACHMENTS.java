// Stand-in for the istad.chs library: a file attached to a user (CHSC_USER_ATTACHMENTS), its tag and attributes.
package istad.chs.supervisor;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_USER_ATTACHMENTS;
import istad.sql.SQL;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_USER_ATTACHMENTS extends _CHSC_USER_ATTACHMENTS implements IAttachment
{
	public CHSC_USER_ATTACHMENTS(UserContext context, CHSC_USERS owner)
	{
		setUserID(owner.getUserID());
		setCreateDate(context.getDBTime());
		setCreateUserID(context.getUserID());
		setUpdateDate(getCreateDate());
		setUpdateUserID(getCreateUserID());
	}

	public CHSC_USER_ATTACHMENTS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<CHSC_USER_ATTACHMENTS> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_USER_ATTACHMENTS> al = new ArrayList<CHSC_USER_ATTACHMENTS>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_USER_ATTACHMENTS(res));
		close(res);
		return al;
	}

	/**
	 * The latest attachment of user strUserID whose file name matches the LIKE pattern strFileName; null when none does.
	 */
	public static CHSC_USER_ATTACHMENTS getSpecializationAttachment(UserContext context, String strUserID, String strFileName) throws SQLException
	{
		ArrayList<CHSC_USER_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE UserID = ? AND FileName LIKE ? ORDER BY AttachmentID DESC", strUserID, strFileName);
		return al.isEmpty() ? null : al.get(0);
	}

	static ArrayList<IAttachment> getFor(Connection conn, String strUserID) throws SQLException
	{
		return new ArrayList<IAttachment>(load(conn, "WHERE UserID = ? ORDER BY AttachmentID", strUserID));
	}

	/**
	 * Inserts the row, numbered after the owner's last attachment when it has no number yet.
	 */
	public void insert(Connection conn) throws SQLException
	{
		if (getAttachmentID() <= 0)
			setAttachmentID(Math.max(0, SQL.getInt(conn, "SELECT MAX(AttachmentID) FROM CHSC_USER_ATTACHMENTS WHERE " + "UserID = " + quote(getUserID()))) + 1);
		super.insert(conn);
	}

	public void setAttachment(byte[] bytes)
	{
		super.setAttachment(bytes);
		setAttachmentSize(bytes == null ? 0 : bytes.length);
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
		if (getFileName() == null)
			setFileName(file.getName());
	}

	/**
	 * The attached file; the row holds it since it was loaded.
	 */
	public byte[] getAttachment(UserContext context)
	{
		return getAttachment();
	}

	public int getSize(UserContext context)
	{
		return getAttachmentSize();
	}

	/**
	 * The file's extension with its dot (".pdf"), or "" when the file name has none.
	 */
	public String getType()
	{
		String str = getFileName();
		return str == null || str.lastIndexOf('.') < 0 ? "" : str.substring(str.lastIndexOf('.'));
	}

	public String getAttachedTo()
	{
		return "User";
	}

	/**
	 * The ID of the record it is attached to.
	 */
	public String getDBID()
	{
		return getParentDBID();
	}

	public int getParentType()
	{
		return 6;
	}

	public String getParentDBID()
	{
		return getUserID();
	}

	public int getParentID()
	{
		return 0;
	}

	/**
	 * The attached bytes written to a temporary file named like the attachment.
	 */
	public File getAttachmentFile(Connection conn) throws IOException
	{
		String strName = getFileName() == null ? "attachment" : new File(getFileName()).getName();
		File file = new File(Files.createTempDirectory("attachment").toFile(), strName);
		getAttachmentFile(conn, file.getPath());
		return file;
	}

	/**
	 * Writes the attached bytes into the file strPath.
	 */
	public void getAttachmentFile(Connection conn, String strPath) throws IOException
	{
		byte[] bytes = getAttachment();
		Files.write(new File(strPath).toPath(), bytes == null ? new byte[0] : bytes);
	}
}
