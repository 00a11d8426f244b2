/*
 * Maps one row of CFG_SERIES_OPTIONLIST, a code that a list option can take, to an object and
 * back. getOptionList reads the codes of one option, and CFG_SERIES_OPTION.getOptionList caches
 * them. Series.parse tries each code at the current position, and a Series_CatalogNumber keeps the
 * row it matched. When the series has no configuration priced as a whole, Part sums these rows'
 * BaseCost, BaseSell or OverageableSell and joins their descriptions into the part's.
 */
package ingen.oasis.configurator.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

/**
 * A code that a list option can take (table CFG_SERIES_OPTIONLIST), with what it adds to the
 * price of the configured part.
 */
public class CFG_SERIES_OPTIONLIST extends DBObject
{
	protected String strDBID;
	protected int nSeriesID;
	protected int nSequenceID;
	protected String strItemCode;
	protected String strDescription;
	protected BigDecimal bdBaseCost;
	protected BigDecimal bdBaseSell;
	protected BigDecimal bdOverageableSell;
	protected String strConsultFactory;
	protected int nMaterialLineCount;

	/**
	 * Price columns stay null when the table holds NULL. Part.sum skips null prices, so such a
	 * code adds nothing. MaterialLineCount reads as 0 on NULL.
	 */
	public CFG_SERIES_OPTIONLIST(ResultSet rset) throws SQLException
	{
		strDBID = NString.trim(rset.getString("DBID"));
		nSeriesID = rset.getInt("SeriesID");
		nSequenceID = rset.getInt("SequenceID");
		// The code is trimmed. Series.parse skips an empty code and matches the rest ignoring
		// case.
		strItemCode = NString.trim(rset.getString("ItemCode"));
		strDescription = NString.trim(rset.getString("Description"));
		bdBaseCost = rset.getBigDecimal("BaseCost");
		bdBaseSell = rset.getBigDecimal("BaseSell");
		bdOverageableSell = rset.getBigDecimal("OverageableSell");
		strConsultFactory = NString.trim(rset.getString("ConsultFactory"));
		nMaterialLineCount = rset.getInt("MaterialLineCount");
		bNew = false;
		bDirty = false;
	}

	public static String getSelectListS()
	{
		return "DBID, SeriesID, SequenceID, ItemCode, Description, BaseCost, BaseSell, OverageableSell, ConsultFactory, MaterialLineCount";
	}

	static CFG_SERIES_OPTIONLIST[] getOptionList(Connection conn, String strDBID, int nSeriesID, int nSequenceID) throws SQLException
	{
		ArrayList<CFG_SERIES_OPTIONLIST> al = new ArrayList<CFG_SERIES_OPTIONLIST>();
		// Codes come back in ItemCode order. Series.parse follows every code that matches at the
		// position, so codes that start alike, such as "A" and "AB", each start their own reading,
		// and the rest of the catalog number decides between them.
		try (PreparedStatement stmt = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CFG_SERIES_OPTIONLIST WHERE DBID = ? AND SeriesID = ? AND SequenceID = ? ORDER BY ItemCode"))
		{
			stmt.setString(1, strDBID);
			stmt.setInt(2, nSeriesID);
			stmt.setInt(3, nSequenceID);
			try (ResultSet rset = stmt.executeQuery())
			{
				while (rset.next())
					al.add(new CFG_SERIES_OPTIONLIST(rset));
			}
		}
		// Returns an empty array, not null, when the option has no codes.
		return al.toArray(new CFG_SERIES_OPTIONLIST[0]);
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getSeriesID()
	{
		return nSeriesID;
	}

	public int getSequenceID()
	{
		return nSequenceID;
	}

	public String getItemCode()
	{
		return strItemCode;
	}

	public String getDescription()
	{
		return strDescription;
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

	/**
	 * Whether the factory must be asked for the price of a part with this code.
	 */
	public boolean getConsultFactory()
	{
		// Only an exact "Y" counts; "y" or null mean no.
		return "Y".equals(strConsultFactory);
	}

	public int getMaterialLineCount()
	{
		return nMaterialLineCount;
	}

	public String getTableName()
	{
		return "CFG_SERIES_OPTIONLIST";
	}

	public String getKeyWhere()
	{
		// The key is DBID, SeriesID, SequenceID and ItemCode, with the code compared exactly.
		return "DBID = " + quote(strDBID) + " AND SeriesID = " + nSeriesID + " AND SequenceID = " + nSequenceID + " AND ItemCode = " + quote(strItemCode);
	}

	public void insert(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("INSERT INTO CFG_SERIES_OPTIONLIST (" + getSelectListS() + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"))
		{
			setValues(stmt);
			stmt.executeUpdate();
		}
	}

	public void update(Connection conn) throws SQLException
	{
		try (PreparedStatement stmt = conn.prepareStatement("UPDATE CFG_SERIES_OPTIONLIST SET DBID = ?, SeriesID = ?, SequenceID = ?, ItemCode = ?, Description = ?, BaseCost = ?, BaseSell = ?, OverageableSell = ?, ConsultFactory = ?, MaterialLineCount = ? WHERE " + getKeyWhere()))
		{
			setValues(stmt);
			stmt.executeUpdate();
		}
	}

	void setValues(PreparedStatement stmt) throws SQLException
	{
		stmt.setString(1, strDBID);
		stmt.setInt(2, nSeriesID);
		stmt.setInt(3, nSequenceID);
		stmt.setString(4, strItemCode);
		stmt.setString(5, strDescription);
		stmt.setBigDecimal(6, bdBaseCost);
		stmt.setBigDecimal(7, bdBaseSell);
		stmt.setBigDecimal(8, bdOverageableSell);
		stmt.setString(9, strConsultFactory);
		stmt.setInt(10, nMaterialLineCount);
	}
}
