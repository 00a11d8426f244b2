// Stand-in for the istad.chs.samples library: a sample kit or catalog that the agency lends out (table SMPL_ITEM); Status 0 available, 1 checked out, 2 shown to a customer, 3 returned to the factory.
package istad.chs.samples;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;
import istad.chs.UserContext;
import istad.chs.calendar.SCH_ITEM;
import istad.chs.data._SMPL_ITEM;
import istad.sql.DBObject;
import norian.util.NString;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SMPL_ITEM extends _SMPL_ITEM implements IAttachmentFactory
{
	public SMPL_ITEM(ResultSet rset) throws SQLException
	{
		super(rset);
	}

	static SMPL_ITEM[] load(Connection conn, String strWhere, Object... aParams) throws SQLException
	{
		ArrayList<SMPL_ITEM> al = new ArrayList<SMPL_ITEM>();
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM SMPL_ITEM " + strWhere))
		{
			for (int n = 0; n < aParams.length; n++)
			{
				stmt.setObject(n + 1, aParams[n]);
			}
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
				{
					al.add(new SMPL_ITEM(rset));
				}
			}
		}
		return al.toArray(new SMPL_ITEM[0]);
	}

	/**
	 * A new kit, not saved yet, stamped with the database's time.
	 */
	public SMPL_ITEM(UserContext context) throws SQLException
	{
		strDBID = context.getDBID();
		nStatus = -1;
		strCreateUserID = context.getUserID();
		strUpdateUserID = strCreateUserID;
		dtCreateDate = DBObject.getDBTime(context.getAnyConnection());
		dtUpdateDate = dtCreateDate;
	}

	public boolean isCatalog()
	{
		return "C".equalsIgnoreCase(strSampleType);
	}

	/**
	 * Returned to the factory.
	 */
	public boolean isReturned()
	{
		return dtDateReturned != null;
	}

	public String getSampleStatus()
	{
		switch (nStatus)
		{
			case 0:
				return "Available";
			case 1:
				return "Checked Out";
			case 2:
				return "Shown To";
			case 3:
				return "Returned";
		}
		return "";
	}

	public static SMPL_ITEM getSampleKit(UserContext context, String strDBID, int nSampleKitID) throws SQLException
	{
		SMPL_ITEM[] a = load(context.getAnyConnection(), "WHERE DBID = ? AND SampleKitID = ?", strDBID, nSampleKitID);
		return (a.length > 0) ? a[0] : null;
	}

	/**
	 * Kits whose part number matches the pattern (a leading match; SQL wildcards allowed).
	 */
	public static SMPL_ITEM[] getByPartNumber(UserContext context, String strPattern) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE UPPER(PartNumber) LIKE UPPER(?) ORDER BY PartNumber", NString.trim(strPattern) + "%");
	}

	public static SMPL_ITEM[] getByManufacturer(UserContext context, String strManufacturerID) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE ManufacturerID = ? ORDER BY PartNumber", strManufacturerID);
	}

	public static SMPL_ITEM[] getByTagNumber(UserContext context, String strTAG) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE TAG = ? ORDER BY PartNumber", NString.trim(strTAG));
	}

	public static List<SMPL_ITEM> getByPartNumberOrMFG(UserContext context, String strText, int nMax) throws SQLException
	{
		String strPattern = "%" + NString.trim(strText).toUpperCase() + "%";
		return Arrays.asList(load(context.getAnyConnection(), "WHERE UPPER(PartNumber) LIKE ? OR UPPER(ManufacturerID) LIKE ?"
			+ " OR ManufacturerID IN (SELECT ManufacturerID FROM CHSC_MANUFACTURERS WHERE UPPER(ManufacturerName) LIKE ?) ORDER BY PartNumber FETCH FIRST " + nMax + " ROWS ONLY",
			strPattern, strPattern, strPattern));
	}

	public static List<SMPL_ITEM> getByPartNumberOrTag(UserContext context, String strText, int nMax) throws SQLException
	{
		String strPattern = "%" + NString.trim(strText).toUpperCase() + "%";
		return Arrays.asList(load(context.getAnyConnection(), "WHERE UPPER(PartNumber) LIKE ? OR UPPER(TAG) LIKE ? ORDER BY PartNumber FETCH FIRST " + nMax + " ROWS ONLY", strPattern, strPattern));
	}

	/**
	 * The nMax kits changed last.
	 */
	public static List<SMPL_ITEM> getLastUpdated(UserContext context, int nMax) throws SQLException
	{
		return Arrays.asList(load(context.getAnyConnection(), "ORDER BY UpdateDate DESC FETCH FIRST " + nMax + " ROWS ONLY"));
	}

	/**
	 * The samples (not catalogs) that can be lent out.
	 */
	public static SMPL_ITEM[] getAvailable(UserContext context) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE Status IN (-1, 0) AND DateReturned IS NULL AND (SampleType IS NULL OR UPPER(SampleType) <> 'C') ORDER BY PartNumber");
	}

	/**
	 * Every kit, sample or catalog, that can be lent out.
	 */
	public static SMPL_ITEM[] getAvailableItems(UserContext context) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE Status IN (-1, 0) AND DateReturned IS NULL ORDER BY PartNumber");
	}

	public static SMPL_ITEM[] getCheckedOutItems(UserContext context) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE Status IN (1, 2) ORDER BY PartNumber");
	}

	public static SMPL_ITEM[] getSamples(UserContext context) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE SampleType IS NULL OR UPPER(SampleType) <> 'C' ORDER BY PartNumber");
	}

	public static SMPL_ITEM[] getCatalogs(UserContext context) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE UPPER(SampleType) = 'C' ORDER BY PartNumber");
	}

	/**
	 * Kits received within the last 30 days.
	 */
	public static SMPL_ITEM[] getNewKits(UserContext context) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE DateReceived >= ? ORDER BY DateReceived DESC",
			new Timestamp(context.getDBTime().getTime() - 30L * 24 * 60 * 60 * 1000));
	}

	/**
	 * Kits with a schedule (calendar item) that has not ended yet.
	 */
	public static SMPL_ITEM[] getScheduledItems(UserContext context) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE EXISTS (SELECT 1 FROM SCH_RESOURCE r, SCH_ITEM_RESOURCE ir, SCH_ITEM i"
			+ " WHERE r.SampleDBID = SMPL_ITEM.DBID AND r.SampleKitID = SMPL_ITEM.SampleKitID AND ir.ResourceDBID = r.DBID AND ir.ResourceID = r.ResourceID"
			+ " AND i.DBID = ir.DBID AND i.ItemID = ir.ItemID AND i.Ending >= ?) ORDER BY PartNumber", new Timestamp(context.getDBTime().getTime()));
	}

	/**
	 * The kit's schedules that have not ended yet, soonest first.
	 */
	public SCH_ITEM[] getUpcommingSchedules(Connection conn) throws SQLException
	{
		return SCH_ITEM.getForSample(conn, this, new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * Runs a query whose first two columns are DBID and SampleKitID and loads those kits.
	 */
	public static SMPL_ITEM[] loadObjectsFromIDs(UserContext context, String strQuery) throws SQLException
	{
		ArrayList<SMPL_ITEM> al = new ArrayList<SMPL_ITEM>();
		try (Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			while (rset.next())
			{
				SMPL_ITEM item = getSampleKit(context, rset.getString(1), rset.getInt(2));
				if (item != null)
				{
					al.add(item);
				}
			}
		}
		return al.toArray(new SMPL_ITEM[0]);
	}

	public IAttachment newAttachment(UserContext context) throws SQLException
	{
		return new SMPL_ITEM_ATTACHMENTS(context, strDBID, nSampleKitID);
	}

	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return new ArrayList<IAttachment>(Arrays.asList(SMPL_ITEM_ATTACHMENTS.load(context.getAnyConnection(), "WHERE DBID = ? AND SampleKitID = ? ORDER BY CreateDate", strDBID, nSampleKitID)));
	}

	public String toString()
	{
		return NString.trim(strPartNumber);
	}
}
