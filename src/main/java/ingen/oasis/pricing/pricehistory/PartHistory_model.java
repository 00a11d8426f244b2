package ingen.oasis.pricing.pricehistory;

import istad.chs.UserContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import norian.util.NString;

/**
 * The history of a manufacturer's part: the lines of the quotes or of the orders that sold it,
 * for one customer or (without one) for all.
 */
public class PartHistory_model
{
	UserContext context;
	String strDistributorID;
	String strManufacturerID;
	ArrayList<PartHistory_row> alRows = new ArrayList<PartHistory_row>();

	public PartHistory_model(UserContext context, String strDistributorID, String strManufacturerID)
	{
		this.context = context;
		this.strDistributorID = strDistributorID;
		this.strManufacturerID = strManufacturerID;
	}

	/**
	 * Reads the lines of the part again: of orders with bOrders, else of quotes; only those of the
	 * territory when one is given, only those updated within the last year with bOneYear. With
	 * bAproximate, separators in the catalog number match any text ("AB-12 X" finds "AB%12%X%").
	 */
	public void update(boolean bOrders, String strTerritoryID, boolean bOneYear, String strCatalogNumber, boolean bAproximate)
		throws SQLException
	{
		// The values must be added in the same order as their placeholders appear in the query.
		ArrayList<Object> alValues = new ArrayList<Object>();
		String strQuery;
		if (bOrders)
		{
			// Sell is net plus overage plus markup, with null counting as 0: net 10, overage null
			// and markup 2 give 12. Orders have no MFG O price, so that column is NULL. The column
			// order matches what PartHistory_row reads.
			strQuery = "SELECT COALESCE(l.NetPrice, 0) + COALESCE(l.Overage, 0) + COALESCE(l.Markup, 0), NULL, l.Commission, l.NetPrice"
				+ " FROM CHSC_PO q, CHSC_POLINE l WHERE q.DBID = l.DBID AND q.POID = l.POID"
				+ " AND (q.ManufacturerID = ? OR l.ManufacturerID = ?)";
			// The orders query has two manufacturer placeholders, matching the header's or the
			// line's manufacturer; the second value is added below.
			alValues.add(strManufacturerID);
		}
		else
		{
			strQuery = "SELECT l.DistributorPrice, l.MFGOPrice, l.DistributorCommission, l.Cost"
				+ " FROM CHSC_QUOTE q, CHSC_QUOTELINE l WHERE q.DBID = l.DBID AND q.QuoteID = l.QuoteID"
				+ " AND l.ManufacturerID = ?";
		}
		alValues.add(strManufacturerID);
		if (bAproximate)
		{
			// Every separator becomes a wildcard, and a trailing "%" matches anything after the
			// last piece.
			String strPattern = strCatalogNumber;
			for (char c : "-_/. *".toCharArray())
				strPattern = strPattern.replace(c, '%');
			strQuery += " AND l.PartNumber LIKE ?";
			alValues.add(strPattern + "%");
		}
		else
		{
			strQuery += " AND l.PartNumber = ?";
			alValues.add(strCatalogNumber);
		}
		if (bOneYear)
		{
			// Measured from now on the local clock: exactly one calendar year back.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -1);
			strQuery += " AND q.UpdateDate > ?";
			alValues.add(new Timestamp(cal.getTimeInMillis()));
		}
		if (!NString.isBlank(strTerritoryID))
		{
			strQuery += " AND q.CreateTerritoryID = ?";
			alValues.add(strTerritoryID);
		}
		if (!NString.isBlank(strDistributorID))
		{
			strQuery += " AND q.DistributorID = ?";
			alValues.add(strDistributorID);
		}
		// Rows are gathered apart and swapped in only after a full read, so a failed query keeps
		// the previous rows.
		ArrayList<PartHistory_row> al = new ArrayList<PartHistory_row>();
		try (PreparedStatement stmt = context.getAnyConnection().prepareStatement(strQuery))
		{
			for (int n = 0; n < alValues.size(); n++)
				stmt.setObject(n + 1, alValues.get(n));
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
					al.add(new PartHistory_row(rset));
			}
		}
		alRows = al;
	}

	public int getRowCount()
	{
		return alRows.size();
	}

	public PartHistory_row getRow(int nRow)
	{
		return alRows.get(nRow);
	}
}
