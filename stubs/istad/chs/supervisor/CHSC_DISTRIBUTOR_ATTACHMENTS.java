// Stand-in for the istad.chs library: a file attached to a customer (CHSC_DISTRIBUTOR_ATTACHMENTS), its tag and attributes.
package istad.chs.supervisor;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.data._CHSC_DISTRIBUTOR_ATTACHMENTS;
import istad.sql.SQL;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.util.Debug;

public class CHSC_DISTRIBUTOR_ATTACHMENTS extends _CHSC_DISTRIBUTOR_ATTACHMENTS implements IAttachment
{
	public CHSC_DISTRIBUTOR_ATTACHMENTS(UserContext context, CHSC_DISTRIBUTORS owner)
	{
		setDistributorID(owner.getDistributorID());
		setCreateDate(context.getDBTime());
		setCreateUserID(context.getUserID());
		setUpdateDate(getCreateDate());
		setUpdateUserID(getCreateUserID());
	}

	public CHSC_DISTRIBUTOR_ATTACHMENTS(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS> al = new ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_DISTRIBUTOR_ATTACHMENTS(res));
		close(res);
		return al;
	}

	/**
	 * The latest attachment of customer strDistributorID whose file name matches the LIKE pattern strFileName; null when none does.
	 */
	public static CHSC_DISTRIBUTOR_ATTACHMENTS getAttachment(UserContext context, String strDistributorID, String strFileName) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE DistributorID = ? AND FileName LIKE ? ORDER BY AttachmentID DESC", strDistributorID, strFileName);
		return al.isEmpty() ? null : al.get(0);
	}

	/**
	 * The customer's attachments made from dateStart up to dateEnd; either bound may be null.
	 */
	public static ArrayList<IAttachment> getDistributorAttachments(UserContext context, CHSC_DISTRIBUTORS dist, Date dateStart, Date dateEnd) throws SQLException
	{
		return new ArrayList<IAttachment>(load(context.getAnyConnection(), "WHERE DistributorID = ? AND CreateDate >= ? AND CreateDate < ? ORDER BY CreateDate",
				dist.getDistributorID(), dateStart == null ? new Date(0) : dateStart, dateEnd == null ? new Date(Long.MAX_VALUE / 2) : dateEnd));
	}

	public static ArrayList<IAttachment> getDistributorAttachments(UserContext context, String strDistributorID) throws SQLException
	{
		return getFor(context.getAnyConnection(), strDistributorID);
	}

	static double getGeoTag(String strNote, String strKey)
	{
		for (String str : (strNote == null ? "" : strNote).split(":"))
			if (str.startsWith(strKey + "="))
				return Double.parseDouble(str.substring(strKey.length() + 1));
		throw new NumberFormatException("No " + strKey + " in " + strNote);
	}

	/**
	 * The customer with the geotag ("geotag:Format=DD:Latitude=..:Longitude=..") nearest to the position, if it lies within
	 * dOffset degrees of it either way; null when none does.
	 */
	public static CHSC_DISTRIBUTORS getCustomerByApproximateGeoTagAttachments(UserContext context, String strLatitude, String strLongitude, double dOffset) throws SQLException
	{
		double dLatitude = Double.parseDouble(strLatitude.trim());
		double dLongitude = Double.parseDouble(strLongitude.trim());
		String strNearest = null;
		double dNearest = Double.MAX_VALUE;
		for (CHSC_DISTRIBUTOR_ATTACHMENTS att : load(context.getAnyConnection(), "WHERE Note LIKE 'geotag:%'"))
		{
			try
			{
				double dLat = Math.abs(getGeoTag(att.getNote(), "Latitude") - dLatitude);
				double dLon = Math.abs(getGeoTag(att.getNote(), "Longitude") - dLongitude);
				if (dLat <= dOffset && dLon <= dOffset && dLat * dLat + dLon * dLon < dNearest)
				{
					dNearest = dLat * dLat + dLon * dLon;
					strNearest = att.getDistributorID();
				}
			} catch (NumberFormatException ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return strNearest == null ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strNearest);
	}

	/**
	 * The customer's attachments that carry a search tag.
	 */
	public static CHSC_DISTRIBUTOR_ATTACHMENTS[] getKeys(UserContext context, String strDistributorID) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE DistributorID = ? AND TagKey IS NOT NULL AND TagKey <> '' ORDER BY TagKey", strDistributorID);
		return al.toArray(new CHSC_DISTRIBUTOR_ATTACHMENTS[al.size()]);
	}

	/**
	 * The latest attachment of the customer tagged strTagKey; null when none is.
	 */
	public static CHSC_DISTRIBUTOR_ATTACHMENTS getTagAttachment(UserContext context, String strDistributorID, String strTagKey) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE DistributorID = ? AND TagKey = ? ORDER BY AttachmentID DESC", strDistributorID, strTagKey);
		return al.isEmpty() ? null : al.get(0);
	}

	/**
	 * The latest attachment of the customer described as strDescription; null when none is.
	 */
	public static CHSC_DISTRIBUTOR_ATTACHMENTS getAttachmentByDescription(UserContext context, String strDistributorID, String strDescription) throws SQLException
	{
		ArrayList<CHSC_DISTRIBUTOR_ATTACHMENTS> al = load(context.getAnyConnection(), "WHERE DistributorID = ? AND Description = ? ORDER BY AttachmentID DESC", strDistributorID, strDescription);
		return al.isEmpty() ? null : al.get(0);
	}

	static ArrayList<IAttachment> getFor(Connection conn, String strDistributorID) throws SQLException
	{
		return new ArrayList<IAttachment>(load(conn, "WHERE DistributorID = ? ORDER BY AttachmentID", strDistributorID));
	}

	/**
	 * Inserts the row, numbered after the owner's last attachment when it has no number yet.
	 */
	public void insert(Connection conn) throws SQLException
	{
		if (getAttachmentID() <= 0)
			setAttachmentID(Math.max(0, SQL.getInt(conn, "SELECT MAX(AttachmentID) FROM CHSC_DISTRIBUTOR_ATTACHMENTS WHERE " + "DistributorID = " + quote(getDistributorID()))) + 1);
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
		return "Customer";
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
		return 9;
	}

	public String getParentDBID()
	{
		return getDistributorID();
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
