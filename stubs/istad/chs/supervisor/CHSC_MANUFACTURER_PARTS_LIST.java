// Stand-in for the istad.chs library: a manufacturer's price list (CHSC_MANUFACTURER_PARTS_LIST): its dates, price level names, codes and paths.
package istad.chs.supervisor;

import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_MANUFACTURER_PARTS_LIST;
import istad.sql.SQL;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;

public class CHSC_MANUFACTURER_PARTS_LIST extends _CHSC_MANUFACTURER_PARTS_LIST implements IAttachmentFactory
{
	static final String IN_EFFECT = "(EffectiveStart IS NULL OR EffectiveStart <= ?) AND (EffectiveEnd IS NULL OR EffectiveEnd > ?)";

	/**
	 * A new price list of the manufacturer, numbered after the last one of this database.
	 */
	public CHSC_MANUFACTURER_PARTS_LIST(UserContext context, CHSC_MANUFACTURERS mfg, String strName, String strDescription) throws SQLException
	{
		setDBID(context.getDBID());
		setPartsListIDN(Math.max(0, SQL.getInt(context.getAnyConnection(), "SELECT MAX(PartsListIDN) FROM CHSC_MANUFACTURER_PARTS_LIST WHERE DBID = " + quote(getDBID()))) + 1);
		if (mfg != null)
			setManufacturerID(mfg.getManufacturerID());
		setName(strName);
		setDescription(strDescription);
		setUpdateDate(context.getDBTime());
	}

	public CHSC_MANUFACTURER_PARTS_LIST(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_MANUFACTURER_PARTS_LIST[] load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURER_PARTS_LIST> al = new ArrayList<CHSC_MANUFACTURER_PARTS_LIST>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_MANUFACTURER_PARTS_LIST(res));
		close(res);
		return al.toArray(new CHSC_MANUFACTURER_PARTS_LIST[al.size()]);
	}

	public static CHSC_MANUFACTURER_PARTS_LIST getList(UserContext context, String strDBID, int nPartsListIDN) throws SQLException
	{
		CHSC_MANUFACTURER_PARTS_LIST[] lists = load(context.getAnyConnection(), "WHERE DBID = ? AND PartsListIDN = ?", strDBID, nPartsListIDN);
		return lists.length == 0 ? null : lists[0];
	}

	public static CHSC_MANUFACTURER_PARTS_LIST[] getManufacturerLists(UserContext context, String strManufacturerID) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE ManufacturerID = ? ORDER BY EffectiveStart DESC, PartsListIDN DESC", strManufacturerID);
	}

	/**
	 * The manufacturer's list in effect that workgroup strTerritoryID uses for application strApplication ("Q" quotes, "O" orders);
	 * else its latest list in effect; null when none is in effect.
	 */
	static CHSC_MANUFACTURER_PARTS_LIST getActiveList(UserContext context, String strManufacturerID, String strApplication, String strTerritoryID) throws SQLException
	{
		Date now = context.getDBTime();
		CHSC_MANUFACTURER_PARTS_LIST[] lists = load(context.getAnyConnection(), "WHERE ManufacturerID = ? AND " + IN_EFFECT
				+ " AND EXISTS (SELECT 1 FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP w WHERE w.DBID = CHSC_MANUFACTURER_PARTS_LIST.DBID"
				+ " AND w.PartsListIDN = CHSC_MANUFACTURER_PARTS_LIST.PartsListIDN AND w.Application = ? AND w.WorkgroupID = ?) ORDER BY EffectiveStart DESC",
				strManufacturerID, now, now, strApplication, strTerritoryID);
		if (lists.length == 0)
			lists = load(context.getAnyConnection(), "WHERE ManufacturerID = ? AND " + IN_EFFECT + " ORDER BY EffectiveStart DESC", strManufacturerID, now, now);
		return lists.length == 0 ? null : lists[0];
	}

	static CHSC_MANUFACTURER_PARTS_LIST getActiveList(UserContext context, String strManufacturerID, String strApplication) throws SQLException
	{
		return getActiveList(context, strManufacturerID, strApplication, context.getAssignedTerritoryID());
	}

	public static CHSC_MANUFACTURER_PARTS_LIST getQuotesPartsList(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID) throws SQLException
	{
		return getActiveList(context, mfg.getManufacturerID(), "Q", strTerritoryID);
	}

	public CHSC_MANUFACTURERS getManufacturer(UserContext context) throws SQLException
	{
		return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, getManufacturerID());
	}

	/**
	 * Puts this list in effect from now on and ends the manufacturer's other lists in effect.
	 */
	public void activate(UserContext context) throws SQLException
	{
		Date now = context.getDBTime();
		Connection conn = context.getAnyConnection();
		for (CHSC_MANUFACTURER_PARTS_LIST list : load(conn, "WHERE ManufacturerID = ? AND " + IN_EFFECT, getManufacturerID(), now, now))
			if (!(NString.equals(list.getDBID(), getDBID()) && list.getPartsListIDN() == getPartsListIDN()))
			{
				list.setEffectiveEnd(now);
				list.save(conn);
			}
		setEffectiveStart(now);
		setEffectiveEnd(null);
		save(context);
	}

	public void save(UserContext context) throws SQLException
	{
		setUpdateDate(context.getDBTime());
		save(context.getAnyConnection());
	}

	/**
	 * The name of price level nLevel (1 to 15).
	 */
	public String getLevelName(int nLevel)
	{
		return get("Level" + nLevel + "Label");
	}

	/**
	 * The name of price level nLevel without its hiding "!", or "Level n" when it has none.
	 */
	public String getFormattedLevelName(int nLevel)
	{
		String str = NString.trim(getLevelName(nLevel));
		if (NString.isBlank(str))
			return "Level " + nLevel;
		return str.startsWith("!") ? str.substring(1) : str;
	}

	/**
	 * The level whose name is strName; -1 when none is.
	 */
	public int getLevelWithName(String strName)
	{
		for (int nLevel = 1; nLevel <= 15; nLevel++)
			if (NString.equals(getFormattedLevelName(nLevel), NString.trim(strName)))
				return nLevel;
		return -1;
	}

	/**
	 * The level whose price the quote path takes for column nColumn (0 is the book price).
	 */
	public int getLevelForQPathColumn(int nColumn)
	{
		return norian.math.Integer.parse(get(nColumn == 0 ? "BookQPath" : "Level" + nColumn + "QPath"));
	}

	/**
	 * The level whose price the order path takes for column nColumn (0 is the book price).
	 */
	public int getLevelForOPathColumn(int nColumn)
	{
		return norian.math.Integer.parse(get(nColumn == 0 ? "BookOPath" : "Level" + nColumn + "OPath"));
	}

	public CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS newAttachment(UserContext context)
	{
		return new CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS(context, this);
	}

	/**
	 * The files attached to the price list.
	 */
	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_MANUFACTURER_PARTS_LIST_ATTACHMENTS.getListAttachments(context, getDBID(), getPartsListIDN());
	}
}
