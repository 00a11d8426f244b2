package ingen.oasis.pricing.logic;

import ingen.oasis.interapp.plu.PriceListContext;

import istad.chs.supervisor.CHSC_MANUFACTURERPARTSLISTDATA;
import istad.chs.supervisor.CHSC_MANUFACTURER_PARTS_LIST;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;

import norian.util.NString;

/**
 * A row of a manufacturer's price list (CHSC_MANUFACTURERPARTSLISTDATA) as a price lookup read it,
 * with the price list context it was read for.
 */
public class BaseItem extends CHSC_MANUFACTURERPARTSLISTDATA
{
	PriceListContext plc;

	/**
	 * Reads the columns of getSelectListS() from the current row of rset.
	 */
	public BaseItem(PriceListContext plc, ResultSet rset) throws SQLException
	{
		super(rset);
		this.plc = plc;
	}

	/**
	 * The row of the part in the list (part number in any case); null when the list has none.
	 */
	public static BaseItem load(PriceListContext plc, Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber)
		throws SQLException
	{
		BaseItem item = null;
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS()
			+ " FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE DBID = ? AND PartsListIDN = ? AND UPPER(PartNumber) = UPPER(?)"))
		{
			stmt.setString(1, list.getDBID());
			stmt.setInt(2, list.getPartsListIDN());
			// The part number is trimmed and compared in upper case on both sides, so " ab-1 "
			// finds "AB-1". When several rows match, only the first is kept.
			stmt.setString(3, NString.trim(strPartNumber));
			try (ResultSet rset = stmt.executeQuery())
			{
				if (rset.next())
					item = new BaseItem(plc, rset);
			}
		}
		return item;
	}

	/**
	 * True when the row in the database is gone or differs from this one in any column, or its
	 * prices have ended.
	 */
	public boolean isOutOfDate(Connection conn) throws SQLException
	{
		// Compared with the database's clock rather than the local one, so that every client
		// agrees on when prices end.
		if (getEffectiveEnd() != null && getEffectiveEnd().before(getDBTime(conn)))
			return true;
		// The list is asked for again from the context, so a context that no longer has a list
		// makes every row out of date.
		CHSC_MANUFACTURER_PARTS_LIST list = plc.getPriceList();
		if (list == null)
			return true;
		BaseItem itemNow = load(plc, conn, list, getPartNumber());
		if (itemNow == null)
			return true;
		// Splitting on commas, spaces and quotes turns the select list into bare column names.
		// Every column is compared as text, so a change in any column counts.
		for (StringTokenizer st = new StringTokenizer(getSelectListS(), ", \""); st.hasMoreTokens();)
		{
			String strColumn = st.nextToken();
			if (!NString.equals(get(strColumn), itemNow.get(strColumn)))
				return true;
		}
		return false;
	}
}
