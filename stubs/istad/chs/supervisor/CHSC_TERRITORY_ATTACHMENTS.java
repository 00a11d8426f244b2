// Stand-in for the istad.chs library: a file attached to a workgroup (CHSC_TERRITORY_ATTACHMENTS), its tag and attributes.
package istad.chs.supervisor;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_TERRITORY_ATTACHMENTS;
import istad.sql.SQL;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_TERRITORY_ATTACHMENTS extends _CHSC_TERRITORY_ATTACHMENTS implements IAttachment
{
	public CHSC_TERRITORY_ATTACHMENTS(UserContext context, CHSC_TERRITORY owner)
	{
		setTerritoryID(owner.getTerritoryID());
		setCreateDate(context.getDBTime());
		setCreateUserID(context.getUserID());
		setUpdateDate(getCreateDate());
		setUpdateUserID(getCreateUserID());
	}

	public CHSC_TERRITORY_ATTACHMENTS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<CHSC_TERRITORY_ATTACHMENTS> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_TERRITORY_ATTACHMENTS> al = new ArrayList<CHSC_TERRITORY_ATTACHMENTS>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_TERRITORY_ATTACHMENTS(res));
		close(res);
		return al;
	}

	/**
	 * The latest attachment of workgroup strTerritoryID whose file name matches the LIKE pattern strFileName; null when none does.
	 */
	public static CHSC_TERRITORY_ATTACHMENTS getAttachment(UserContext context, String strTerritoryID, String strFileName) throws SQLException
	{
		ArrayList<CHSC_TERRITORY_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE TerritoryID = ? AND FileName LIKE ? ORDER BY AttachmentID DESC", strTerritoryID, strFileName);
		return al.isEmpty() ? null : al.get(0);
	}

	/**
	 * The latest attachment of workgroup strTerritoryID whose file name matches the LIKE pattern strFileName; null when none does.
	 */
	public static CHSC_TERRITORY_ATTACHMENTS getSpecializationAttachment(UserContext context, String strTerritoryID, String strFileName) throws SQLException
	{
		ArrayList<CHSC_TERRITORY_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE TerritoryID = ? AND FileName LIKE ? ORDER BY AttachmentID DESC", strTerritoryID, strFileName);
		return al.isEmpty() ? null : al.get(0);
	}

	/**
	 * The latest attachment of workgroup strTerritoryID whose file name is like strFileName, read on conn alone; null when none is.
	 */
	public static CHSC_TERRITORY_ATTACHMENTS getAttachmentRO(Connection conn, String strTerritoryID, String strFileName) throws SQLException
	{
		ArrayList<CHSC_TERRITORY_ATTACHMENTS> al = load(conn, "WHERE TerritoryID = ? AND FileName LIKE ? ORDER BY AttachmentID DESC", strTerritoryID, strFileName);
		return al.isEmpty() ? null : al.get(0);
	}

	/**
	 * The latest attachment of the workgroup tagged strTagKey; null when none is.
	 */
	public static CHSC_TERRITORY_ATTACHMENTS getAttachmentTag(UserContext context, String strTerritoryID, String strTagKey) throws SQLException
	{
		ArrayList<CHSC_TERRITORY_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE TerritoryID = ? AND TagKey = ? ORDER BY AttachmentID DESC", strTerritoryID, strTagKey);
		return al.isEmpty() ? null : al.get(0);
	}

	static ArrayList<IAttachment> getFor(Connection conn, String strTerritoryID) throws SQLException
	{
		return new ArrayList<IAttachment>(load(conn, "WHERE TerritoryID = ? ORDER BY AttachmentID", strTerritoryID));
	}

	/**
	 * Inserts the row, numbered after the owner's last attachment when it has no number yet.
	 */
	public void insert(Connection conn) throws SQLException
	{
		if (getAttachmentID() <= 0)
			setAttachmentID(Math.max(0, SQL.getInt(conn, "SELECT MAX(AttachmentID) FROM CHSC_TERRITORY_ATTACHMENTS WHERE " + "TerritoryID = " + quote(getTerritoryID()))) + 1);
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

	public byte[] getAttachment(Connection conn)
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
		return "Workgroup";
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
		return 10;
	}

	public String getParentDBID()
	{
		return getTerritoryID();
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
