// Stand-in for the istad.chs.samples library: a file, photo or note attached to a sample kit (table SMPL_ITEM_ATTACHMENTS).
package istad.chs.samples;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data._SMPL_ITEM_ATTACHMENTS;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class SMPL_ITEM_ATTACHMENTS extends _SMPL_ITEM_ATTACHMENTS implements IAttachment
{
	public SMPL_ITEM_ATTACHMENTS(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static SMPL_ITEM_ATTACHMENTS[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<SMPL_ITEM_ATTACHMENTS> al = new ArrayList<SMPL_ITEM_ATTACHMENTS>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM SMPL_ITEM_ATTACHMENTS " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new SMPL_ITEM_ATTACHMENTS(rset));
				}
			}
		}
		return al.toArray(new SMPL_ITEM_ATTACHMENTS[0]);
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

	public SMPL_ITEM_ATTACHMENTS(UserContext context, String strDBID, int nSampleKitID)
	{
		this.strDBID = strDBID;
		this.nSampleKitID = nSampleKitID;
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
		return "Sample";
	}

	public int getParentType()
	{
		return 15;
	}

	public String getParentDBID()
	{
		return strDBID;
	}

	public int getParentID()
	{
		return nSampleKitID;
	}

	/**
	 * The latest attachment of the kit whose file name matches the pattern (e.g. "Photo.%").
	 */
	public static SMPL_ITEM_ATTACHMENTS getSpecializationAttachment(UserContext context, String strDBID, int nSampleKitID, String strFileNamePattern) throws SQLException
	{
		SMPL_ITEM_ATTACHMENTS[] a = load(context.getAnyConnection(), "WHERE DBID = ? AND SampleKitID = ? AND FileName LIKE ? ORDER BY UpdateDate DESC", strDBID, nSampleKitID, strFileNamePattern);
		return (a.length > 0) ? a[0] : null;
	}
}
