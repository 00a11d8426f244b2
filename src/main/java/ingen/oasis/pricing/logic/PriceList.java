package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.Item;
import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import norian.util.NString;

/**
 * Price lookup against the manufacturers' price lists (CHSC_MANUFACTURERPARTSLISTDATA). The rows
 * looked up are kept by list and part number: a lookup that takes the list as cached (a context
 * without wait time) uses the kept row, any other reads the row again and keeps the new one.
 */
public class PriceList extends ingen.oasis.interapp.plu.PriceList
{
	/** Items that a pattern search lists at most. */
	static final int MAX_ITEMS = 1000;

	/**
	 * Keyed by "DBID:PartsListIDN:PART NUMBER", with the part number trimmed and upper-cased to
	 * match the case-insensitive lookup in BaseItem.load. Guarded by locking on the map itself.
	 */
	HashMap<String, BaseItem> hmRows = new HashMap<String, BaseItem>();

	public Part getPart(PriceListContext plc, String strPartNumber) throws Exception
	{
		BaseItem item = getItem(plc, strPartNumber);
		return (item == null) ? null : new Part(plc, item);
	}

	BaseItem getItem(PriceListContext plc, String strPartNumber) throws SQLException
	{
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		if (list == null || NString.isBlank(strPartNumber))
			return null;
		// " ab-1 " on list 7 of DB01 gives "DB01:7:AB-1".
		String strKey = list.getDBID() + ":" + list.getPartsListIDN() + ":" + strPartNumber.trim().toUpperCase();
		BaseItem item;
		synchronized (hmRows)
		{
			item = hmRows.get(strKey);
		}
		// A wait time above zero always reads the database again, even when a row is kept.
		if (item == null || plc.getWaitSeconds() > 0)
		{
			// Read outside the lock, so two threads may both load the same part; the later put
			// wins.
			item = BaseItem.load(plc, plc.getContext().getAnyConnection(), list, strPartNumber);
			synchronized (hmRows)
			{
				// A part gone from the list is dropped from the map, so no stale row is served
				// later.
				if (item == null)
					hmRows.remove(strKey);
				else
					hmRows.put(strKey, item);
			}
		}
		return item;
	}

	public Item[] getItemList(PriceListContext plc, String strPattern) throws Exception
	{
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		// Null, not an empty array, when the context has no list. An empty array means the list
		// has no match.
		if (list == null)
			return null;
		ArrayList<ListItem> al = new ArrayList<ListItem>();
		try (PreparedStatement stmt = plc.getContext().getAnyConnection().prepareStatement("SELECT "
			+ ListItem.getSelectListS() + " FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE DBID = ? AND PartsListIDN = ?"
			+ " AND UPPER(PartNumber) LIKE UPPER(?) ORDER BY PartNumber"))
		{
			stmt.setString(1, list.getDBID());
			stmt.setInt(2, list.getPartsListIDN());
			// The pattern goes to LIKE as given, so the caller supplies the wildcards.
			stmt.setString(3, NString.trim(strPattern));
			try (ResultSet rset = stmt.executeQuery())
			{
				// Sorted by part number, so the cap keeps the first MAX_ITEMS part numbers in
				// order.
				while (rset.next() && al.size() < MAX_ITEMS)
					al.add(new ListItem(plc, rset));
			}
		}
		return al.toArray(new ListItem[al.size()]);
	}

	public void clearCacheAll(UserContext context)
	{
		synchronized (hmRows)
		{
			hmRows.clear();
		}
	}
}
