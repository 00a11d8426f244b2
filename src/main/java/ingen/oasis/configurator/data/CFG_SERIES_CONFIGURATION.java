/*
 * Maps one row of CFG_SERIES_CONFIGURATION to an object and back. getConfiguration finds one
 * catalog number of a series and builds the object from the first row through the ResultSet
 * constructor. insert and update write all eight columns through setValues. Part takes its three
 * prices and its end date from this object when one is found; otherwise it sums what the picked
 * codes add.
 */
package ingen.oasis.configurator.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

/**
 * A configuration of a series that the manufacturer has priced as a whole (table
 * CFG_SERIES_CONFIGURATION): its catalog number, the manufacturer's ID for it, its prices and the
 * day they end.
 */
public class CFG_SERIES_CONFIGURATION extends DBObject
{
	protected String strDBID;
	protected int nSeriesID;
	protected String strCatalogNumber;
	protected String strExternalID;
	protected BigDecimal bdBaseCost;
	protected BigDecimal bdBaseSell;
	protected BigDecimal bdOverageableSell;
	protected Date dateEffectiveEnd;

	/**
	 * Columns are read by name. BigDecimal columns come back null for SQL NULL and SeriesID as 0.
	 * bNew and bDirty are cleared because the object matches its row.
	 */
	public CFG_SERIES_CONFIGURATION(ResultSet rset) throws SQLException
	{
		strDBID = NString.trim(rset.getString("DBID"));
		nSeriesID = rset.getInt("SeriesID");
		strCatalogNumber = NString.trim(rset.getString("CatalogNumber"));
		strExternalID = NString.trim(rset.getString("ExternalID"));
		bdBaseCost = rset.getBigDecimal("BaseCost");
		bdBaseSell = rset.getBigDecimal("BaseSell");
		bdOverageableSell = rset.getBigDecimal("OverageableSell");
		dateEffectiveEnd = rset.getTimestamp("EffectiveEnd");
		bNew = false;
		bDirty = false;
	}

	public static String getSelectListS()
	{
		// This column order is also the order of the insert's placeholders, so setValues must bind
		// in the same order.
		return "DBID, SeriesID, CatalogNumber, ExternalID, BaseCost, BaseSell, OverageableSell, EffectiveEnd";
	}

	/**
	 * The series' configuration with the catalog number (any case), or null.
	 */
	public static CFG_SERIES_CONFIGURATION getConfiguration(Connection conn, String strDBID, int nSeriesID, String strCatalogNumber) throws SQLException
	{
		// Both sides are upper-cased, so "ab-12" finds a stored "AB-12".
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CFG_SERIES_CONFIGURATION WHERE DBID = ? AND SeriesID = ? AND UPPER(CatalogNumber) = UPPER(?)"))
		{
			stmt.setString(1, strDBID);
			stmt.setInt(2, nSeriesID);
			stmt.setString(3, strCatalogNumber);
			try (ResultSet rset = stmt.executeQuery())
			{
				// When several rows differ only in case, only the first is used, and without ORDER
				// BY the database decides which comes first.
				return rset.next() ? new CFG_SERIES_CONFIGURATION(rset) : null;
			}
		}
	}

	public String getCatalogNumber()
	{
		return strCatalogNumber;
	}

	public String getExternalID()
	{
		return strExternalID;
	}

	public BigDecimal getBaseCost()
	{
		return bdBaseCost;
	}

	public BigDecimal getBaseSell()
	{
		return bdBaseSell;
	}

	public BigDecimal getOverageableSell()
	{
		return bdOverageableSell;
	}

	public Date getEffectiveEnd()
	{
		return dateEffectiveEnd;
	}

	public String getTableName()
	{
		return "CFG_SERIES_CONFIGURATION";
	}

	public String getKeyWhere()
	{
		// The key is DBID, SeriesID and the catalog number compared exactly, written into the SQL
		// text rather than bound.
		return "DBID = " + quote(strDBID) + " AND SeriesID = " + nSeriesID + " AND CatalogNumber = " + quote(strCatalogNumber);
	}

	public void insert(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO CFG_SERIES_CONFIGURATION (" + getSelectListS() + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)"))
		{
			setValues(stmt);
			stmt.executeUpdate();
		}
	}

	public void update(Connection conn) throws SQLException
	{
		// Every column is set, key columns included, and the row is found by getKeyWhere from the
		// current field values.
		try (PreparedStatement stmt = conn.prepareStatement("UPDATE CFG_SERIES_CONFIGURATION SET DBID = ?, SeriesID = ?, CatalogNumber = ?, ExternalID = ?, BaseCost = ?, BaseSell = ?, OverageableSell = ?, EffectiveEnd = ? WHERE " + getKeyWhere()))
		{
			setValues(stmt);
			stmt.executeUpdate();
		}
	}

	void setValues(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, strDBID);
		stmt.setInt(2, nSeriesID);
		stmt.setString(3, strCatalogNumber);
		stmt.setString(4, strExternalID);
		stmt.setBigDecimal(5, bdBaseCost);
		stmt.setBigDecimal(6, bdBaseSell);
		stmt.setBigDecimal(7, bdOverageableSell);
		// A null end date is written as SQL NULL, and Part.isOutOfDate then treats the prices as
		// never ending.
		stmt.setTimestamp(8, dateEffectiveEnd == null ? null : new java.sql.Timestamp(dateEffectiveEnd.getTime()));
	}
}
