// Stand-in for the istad.chs.reports library: a file attached to a stored report, such as its print form or its batch settings (table CHSC_REPORT_ATTACHMENTS).
package istad.chs.reports;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data._CHSC_REPORT_ATTACHMENTS;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_REPORT_ATTACHMENTS extends _CHSC_REPORT_ATTACHMENTS implements IAttachment
{
	public CHSC_REPORT_ATTACHMENTS(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_REPORT_ATTACHMENTS[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_REPORT_ATTACHMENTS> al = new ArrayList<CHSC_REPORT_ATTACHMENTS>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_REPORT_ATTACHMENTS " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_REPORT_ATTACHMENTS(rset));
				}
			}
		}
		return al.toArray(new CHSC_REPORT_ATTACHMENTS[0]);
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

	public CHSC_REPORT_ATTACHMENTS(UserContext context, CHSC_REPORT report)
	{
		strDBID = report.getDBID();
		nReportID = report.getReportID();
		strCreateUserID = context.getUserID();
		strUpdateUserID = strCreateUserID;
		dtCreateDate = context.getDBTime();
		dtUpdateDate = dtCreateDate;
	}

	public byte[] getAttachment(Connection conn)
	{
		return abAttachment;
	}

	/**
	 * The kind of transaction the attachment belongs to.
	 */
	public String getAttachedTo()
	{
		return "Report";
	}

	public int getParentType()
	{
		return 11;
	}

	public String getParentDBID()
	{
		return strDBID;
	}

	public int getParentID()
	{
		return nReportID;
	}
}
