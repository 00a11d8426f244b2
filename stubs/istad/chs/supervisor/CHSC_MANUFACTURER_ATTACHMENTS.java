// Stand-in for the istad.chs library: a file attached to a manufacturer (CHSC_MANUFACTURER_ATTACHMENTS), its tag and attributes.
package istad.chs.supervisor;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_MANUFACTURER_ATTACHMENTS;
import istad.sql.SQL;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_MANUFACTURER_ATTACHMENTS extends _CHSC_MANUFACTURER_ATTACHMENTS implements IAttachment
{
	public CHSC_MANUFACTURER_ATTACHMENTS(UserContext context, CHSC_MANUFACTURERS owner)
	{
		setManufacturerID(owner.getManufacturerID());
		setCreateDate(context.getDBTime());
		setCreateUserID(context.getUserID());
		setUpdateDate(getCreateDate());
		setUpdateUserID(getCreateUserID());
	}

	public CHSC_MANUFACTURER_ATTACHMENTS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<CHSC_MANUFACTURER_ATTACHMENTS> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURER_ATTACHMENTS> al = new ArrayList<CHSC_MANUFACTURER_ATTACHMENTS>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_MANUFACTURER_ATTACHMENTS(res));
		close(res);
		return al;
	}

	/**
	 * The latest attachment of manufacturer strManufacturerID whose file name matches the LIKE pattern strFileName; null when none does.
	 */
	public static CHSC_MANUFACTURER_ATTACHMENTS getAttachment(UserContext context, String strManufacturerID, String strFileName) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURER_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE ManufacturerID = ? AND FileName LIKE ? ORDER BY AttachmentID DESC", strManufacturerID, strFileName);
		return al.isEmpty() ? null : al.get(0);
	}

	/**
	 * The latest attachment of manufacturer strManufacturerID whose file name matches the LIKE pattern strFileName; null when none does.
	 */
	public static CHSC_MANUFACTURER_ATTACHMENTS getSpecializationAttachment(UserContext context, String strManufacturerID, String strFileName) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURER_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE ManufacturerID = ? AND FileName LIKE ? ORDER BY AttachmentID DESC", strManufacturerID, strFileName);
		return al.isEmpty() ? null : al.get(0);
	}

	/**
	 * The latest attachment of manufacturer strManufacturerID tagged strTagKey; null when none is.
	 */
	public static CHSC_MANUFACTURER_ATTACHMENTS getTagAttachment(UserContext context, String strManufacturerID, String strTagKey) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURER_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE ManufacturerID = ? AND TagKey = ? ORDER BY AttachmentID DESC", strManufacturerID, strTagKey);
		return al.isEmpty() ? null : al.get(0);
	}

	/**
	 * The manufacturer's attachments that carry a search tag.
	 */
	public static CHSC_MANUFACTURER_ATTACHMENTS[] getKeys(UserContext context, String strManufacturerID) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURER_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE ManufacturerID = ? AND TagKey IS NOT NULL AND TagKey <> '' ORDER BY TagKey", strManufacturerID);
		return al.toArray(new CHSC_MANUFACTURER_ATTACHMENTS[al.size()]);
	}

	public static ArrayList<IAttachment> getManufacturerAttachments(UserContext context, String strManufacturerID) throws SQLException
	{
		return new ArrayList<IAttachment>(load(context.getAnyConnection(), "WHERE ManufacturerID = ? ORDER BY AttachmentID", strManufacturerID));
	}

	static ArrayList<IAttachment> getFor(Connection conn, String strManufacturerID) throws SQLException
	{
		return new ArrayList<IAttachment>(load(conn, "WHERE ManufacturerID = ? ORDER BY AttachmentID", strManufacturerID));
	}

	/**
	 * Inserts the row, numbered after the owner's last attachment when it has no number yet.
	 */
	public void insert(Connection conn) throws SQLException
	{
		if (getAttachmentID() <= 0)
			setAttachmentID(Math.max(0, SQL.getInt(conn, "SELECT MAX(AttachmentID) FROM CHSC_MANUFACTURER_ATTACHMENTS WHERE " + "ManufacturerID = " + quote(getManufacturerID()))) + 1);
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
		return "Manufacturer";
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
		return 8;
	}

	public String getParentDBID()
	{
		return getManufacturerID();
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
