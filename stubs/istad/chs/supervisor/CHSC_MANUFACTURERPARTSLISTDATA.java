// Stand-in for the istad.chs library: one part of a price list (CHSC_MANUFACTURERPARTSLISTDATA) with its book and level prices, commissions and costs.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.chs.data._CHSC_MANUFACTURERPARTSLISTDATA;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_MANUFACTURERPARTSLISTDATA extends _CHSC_MANUFACTURERPARTSLISTDATA
{
	public CHSC_MANUFACTURERPARTSLISTDATA(CHSC_MANUFACTURER_PARTS_LIST list)
	{
		// A new part reads like a stored one, whose blank quantity codes read as "".
		setUnitQuantity("");
		setPartQuantity("");
		if (list != null)
		{
			setDBID(list.getDBID());
			setPartsListIDN(list.getPartsListIDN());
		}
	}

	public CHSC_MANUFACTURERPARTSLISTDATA(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> load(Connection conn, String strRest, Object... values) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> al = new ArrayList<CHSC_MANUFACTURERPARTSLISTDATA>();
		ResultSet res = query(conn, strRest, values);
		while (res.next())
			al.add(new CHSC_MANUFACTURERPARTSLISTDATA(res));
		close(res);
		return al;
	}

	/**
	 * The parts of the list by part number, only those shown in the price book when bPriceBookOnly.
	 */
	public static ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> getForList(UserContext context, CHSC_MANUFACTURER_PARTS_LIST list, boolean bPriceBookOnly) throws SQLException
	{
		return load(context.getAnyConnection(), "WHERE DBID = ? AND PartsListIDN = ?" + (bPriceBookOnly ? " AND ShowInPriceBook = 'Y'" : "") + " ORDER BY PartNumber",
				list.getDBID(), list.getPartsListIDN());
	}

	/**
	 * The rows of part strPartNumber in the list.
	 */
	public static CHSC_MANUFACTURERPARTSLISTDATA[] getPart(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) throws SQLException
	{
		ArrayList<CHSC_MANUFACTURERPARTSLISTDATA> al = load(conn, "WHERE DBID = ? AND PartsListIDN = ? AND PartNumber = ?", list.getDBID(), list.getPartsListIDN(), strPartNumber);
		return al.toArray(new CHSC_MANUFACTURERPARTSLISTDATA[al.size()]);
	}

	/**
	 * Part strPartNumber of the list; null when the list lacks it.
	 */
	public static CHSC_MANUFACTURERPARTSLISTDATA getOnePart(Connection conn, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) throws SQLException
	{
		CHSC_MANUFACTURERPARTSLISTDATA[] parts = getPart(conn, list, strPartNumber);
		return parts.length == 0 ? null : parts[0];
	}

	static BigDecimal toBigDecimal(String str)
	{
		return str == null ? null : new BigDecimal(str);
	}

	/**
	 * The price of level nLevel (0 is the book price).
	 */
	public BigDecimal getPriceAtLevel(int nLevel)
	{
		return toBigDecimal(get(nLevel == 0 ? "BookPrice" : "Level" + nLevel + "Price"));
	}

	public void setPriceAtLevel(int nLevel, BigDecimal bd)
	{
		setByName(nLevel == 0 ? "BookPrice" : "Level" + nLevel + "Price", bd == null ? null : bd.toPlainString());
	}

	public BigDecimal getCommissionAtLevel(int nLevel)
	{
		return toBigDecimal(get(nLevel == 0 ? "BookCommission" : "Level" + nLevel + "Commission"));
	}

	public void setCommissionAtLevel(int nLevel, BigDecimal bd)
	{
		setByName(nLevel == 0 ? "BookCommission" : "Level" + nLevel + "Commission", bd == null ? null : bd.toPlainString());
	}

	public BigDecimal getCostAtLevel(int nLevel)
	{
		return toBigDecimal(get(nLevel == 0 ? "BookCost" : "Level" + nLevel + "Cost"));
	}

	public void setCostAtLevel(int nLevel, BigDecimal bd)
	{
		setByName(nLevel == 0 ? "BookCost" : "Level" + nLevel + "Cost", bd == null ? null : bd.toPlainString());
	}
}
