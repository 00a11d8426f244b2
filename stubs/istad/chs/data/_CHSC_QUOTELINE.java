// Stand-in for the istad.chs.data library: the generated row base of table CHSC_QUOTELINE.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_QUOTELINE extends DBObject
{
	static final String SELECT_LIST = "DBID, QuoteID, LineUID, ManufacturerID, DistributorID, PartNumber, FixtureType, Description, Type, BuySell, Quantity, QuantityCode, UnitQuantity, BaseQuantity, NetPrice, Cost, Commission, Overage, Markup, MFGQuote, Level1, Level2, Level3, DistributorPrice, MFGOPrice, CommissionPD, DistributorCommission, DistributorCommissionPD";

	protected String strDBID;
	protected int nQuoteID;
	protected int nLineUID;
	protected String strManufacturerID;
	protected String strDistributorID;
	protected String strPartNumber;
	protected String strFixtureType;
	protected String strDescription;
	protected String strType;
	protected String strBuySell;
	protected BigDecimal bdQuantity;
	protected String strQuantityCode;
	protected String strUnitQuantity;
	protected BigDecimal bdBaseQuantity;
	protected BigDecimal bdNetPrice;
	protected BigDecimal bdCost;
	protected BigDecimal bdCommission;
	protected BigDecimal bdOverage;
	protected BigDecimal bdMarkup;
	protected String strMFGQuote;
	protected String strLevel1;
	protected String strLevel2;
	protected String strLevel3;
	protected BigDecimal bdDistributorPrice;
	protected BigDecimal bdMFGOPrice;
	protected BigDecimal bdCommissionPD;
	protected BigDecimal bdDistributorCommission;
	protected BigDecimal bdDistributorCommissionPD;
	protected String strKeyDBID;
	protected int nKeyQuoteID;
	protected int nKeyLineUID;

	public _CHSC_QUOTELINE()
	{
	}

	public _CHSC_QUOTELINE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strDBID = rset.getString("DBID");
		nQuoteID = rset.getInt("QuoteID");
		nLineUID = rset.getInt("LineUID");
		strManufacturerID = rset.getString("ManufacturerID");
		strDistributorID = rset.getString("DistributorID");
		strPartNumber = rset.getString("PartNumber");
		strFixtureType = rset.getString("FixtureType");
		strDescription = rset.getString("Description");
		strType = rset.getString("Type");
		strBuySell = rset.getString("BuySell");
		bdQuantity = rset.getBigDecimal("Quantity");
		strQuantityCode = rset.getString("QuantityCode");
		strUnitQuantity = rset.getString("UnitQuantity");
		bdBaseQuantity = rset.getBigDecimal("BaseQuantity");
		bdNetPrice = rset.getBigDecimal("NetPrice");
		bdCost = rset.getBigDecimal("Cost");
		bdCommission = rset.getBigDecimal("Commission");
		bdOverage = rset.getBigDecimal("Overage");
		bdMarkup = rset.getBigDecimal("Markup");
		strMFGQuote = rset.getString("MFGQuote");
		strLevel1 = rset.getString("Level1");
		strLevel2 = rset.getString("Level2");
		strLevel3 = rset.getString("Level3");
		bdDistributorPrice = rset.getBigDecimal("DistributorPrice");
		bdMFGOPrice = rset.getBigDecimal("MFGOPrice");
		bdCommissionPD = rset.getBigDecimal("CommissionPD");
		bdDistributorCommission = rset.getBigDecimal("DistributorCommission");
		bdDistributorCommissionPD = rset.getBigDecimal("DistributorCommissionPD");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyQuoteID = nQuoteID;
		nKeyLineUID = nLineUID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getQuoteID()
	{
		return nQuoteID;
	}

	public int getLineUID()
	{
		return nLineUID;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}

	public String getBuySell()
	{
		return strBuySell;
	}

	public String getTableName()
	{
		return "CHSC_QUOTELINE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND QuoteID = " + nKeyQuoteID + " AND LineUID = " + nKeyLineUID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nQuoteID, nLineUID, strManufacturerID, strDistributorID, strPartNumber, strFixtureType, strDescription, strType, strBuySell, bdQuantity, strQuantityCode, strUnitQuantity, bdBaseQuantity, bdNetPrice, bdCost, bdCommission, bdOverage, bdMarkup, strMFGQuote, strLevel1, strLevel2, strLevel3, bdDistributorPrice, bdMFGOPrice, bdCommissionPD, bdDistributorCommission, bdDistributorCommissionPD};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyQuoteID, nKeyLineUID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nLineUID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_QUOTELINE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_QUOTELINE SET DBID = ?, QuoteID = ?, LineUID = ?, ManufacturerID = ?, DistributorID = ?, PartNumber = ?, FixtureType = ?, Description = ?, Type = ?, BuySell = ?, Quantity = ?, QuantityCode = ?, UnitQuantity = ?, BaseQuantity = ?, NetPrice = ?, Cost = ?, Commission = ?, Overage = ?, Markup = ?, MFGQuote = ?, Level1 = ?, Level2 = ?, Level3 = ?, DistributorPrice = ?, MFGOPrice = ?, CommissionPD = ?, DistributorCommission = ?, DistributorCommissionPD = ? WHERE DBID = ? AND QuoteID = ? AND LineUID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free LineUID of its DBID and QuoteID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(LineUID), 0) + 1 FROM CHSC_QUOTELINE WHERE DBID = ? AND QuoteID = ?", strDBID, nQuoteID))
		{
			rset.next();
			nLineUID = rset.getInt(1);
		}
	}
}
