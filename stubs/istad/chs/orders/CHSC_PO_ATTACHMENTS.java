// Stand-in for the istad.chs.orders library: a file or note attached to a purchase order (table CHSC_PO_ATTACHMENTS).
package istad.chs.orders;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.data._CHSC_PO_ATTACHMENTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;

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

public class CHSC_PO_ATTACHMENTS extends _CHSC_PO_ATTACHMENTS implements IAttachment
{
	public CHSC_PO_ATTACHMENTS(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static CHSC_PO_ATTACHMENTS[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<CHSC_PO_ATTACHMENTS> al = new ArrayList<CHSC_PO_ATTACHMENTS>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PO_ATTACHMENTS " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new CHSC_PO_ATTACHMENTS(rset));
				}
			}
		}
		return al.toArray(new CHSC_PO_ATTACHMENTS[0]);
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

	public CHSC_PO_ATTACHMENTS(UserContext context, CHSC_PO po)
	{
		strDBID = po.getDBID();
		nPOID = po.getPOID();
		strManufacturerID = po.getManufacturerID();
		strDistributorID = po.getDistributorID();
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
		return "PO";
	}

	public int getParentType()
	{
		return CHSC_PO.PARENT_TYPE;
	}

	public String getParentDBID()
	{
		return strDBID;
	}

	public int getParentID()
	{
		return nPOID;
	}

	public static CHSC_PO_ATTACHMENTS getAttachment(UserContext context, String strDBID, int nPOID, int nAttachmentID) throws SQLException
	{
		CHSC_PO_ATTACHMENTS[] a = load(context.getAnyConnection(), "WHERE DBID = ? AND POID = ? AND AttachmentID = ?", strDBID, nPOID, nAttachmentID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * The attachments naming the contact, created within the time frame (either end may be null).
	 */
	public static ArrayList<IAttachment> getPOAttachments(UserContext context, CHSC_CONTACTS cnt, Date dateFrom, Date dateTo) throws SQLException
	{
		return inTimeFrame(context, "ContactDBID = ? AND ContactID = ?", dateFrom, dateTo, cnt.getDBID(), cnt.getContactID());
	}

	/**
	 * The attachments of the customer's orders created within the time frame.
	 */
	public static ArrayList<IAttachment> getPOAttachments(UserContext context, CHSC_DISTRIBUTORS dist, Date dateFrom, Date dateTo) throws SQLException
	{
		return inTimeFrame(context, "(DistributorID = ? OR EXISTS (SELECT 1 FROM CHSC_PO p WHERE p.DBID = CHSC_PO_ATTACHMENTS.DBID AND p.POID = CHSC_PO_ATTACHMENTS.POID AND p.DistributorID = ?))",
			dateFrom, dateTo, dist.getDistributorID(), dist.getDistributorID());
	}

	static ArrayList<IAttachment> inTimeFrame(UserContext context, String strWhere, Date dateFrom, Date dateTo, Object... aParams) throws SQLException
	{
		ArrayList<Object> alParams = new ArrayList<Object>(java.util.Arrays.asList(aParams));
		if (dateFrom != null)
		{
			strWhere += " AND CreateDate >= ?";
			alParams.add(new Timestamp(dateFrom.getTime()));
		}
		if (dateTo != null)
		{
			strWhere += " AND CreateDate <= ?";
			alParams.add(new Timestamp(dateTo.getTime()));
		}
		return new ArrayList<IAttachment>(java.util.Arrays.asList(load(context.getAnyConnection(), "WHERE " + strWhere + " ORDER BY CreateDate", alParams.toArray())));
	}
}
