// Stand-in for the istad.chs.data library: the generated row base of table CHSC_POLINE.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_POLINE extends DBObject
{
	static final String SELECT_LIST = "DBID, POID, LineUID, SplitLineUID, ParentLineUID, ManufacturerID, DistributorID, PartNumber, FixtureType, Description, Type, Quantity, QuantityCode, UnitQuantity, BaseQuantity, NetPrice, Cost, Commission, Overage, Markup, DistributorPrice, TotalPrice, TotalCommission, TotalOverageSplit, MFGQuote, QuoteID, EstimatedDate, Released, ReleasedDate, LineAction, Level1, Level2, Level3";

	protected String strDBID;
	protected int nPOID;
	protected int nLineUID;
	protected int nSplitLineUID;
	protected int nParentLineUID;
	protected String strManufacturerID;
	protected String strDistributorID;
	protected String strPartNumber;
	protected String strFixtureType;
	protected String strDescription;
	protected String strType;
	protected BigDecimal bdQuantity;
	protected String strQuantityCode;
	protected String strUnitQuantity;
	protected BigDecimal bdBaseQuantity;
	protected BigDecimal bdNetPrice;
	protected BigDecimal bdCost;
	protected BigDecimal bdCommission;
	protected BigDecimal bdOverage;
	protected BigDecimal bdMarkup;
	protected BigDecimal bdDistributorPrice;
	protected BigDecimal bdTotalPrice;
	protected BigDecimal bdTotalCommission;
	protected BigDecimal bdTotalOverageSplit;
	protected String strMFGQuote;
	protected int nQuoteID;
	protected Date dtEstimatedDate;
	protected BigDecimal bdReleased;
	protected Date dtReleasedDate;
	protected int nLineAction;
	protected String strLevel1;
	protected String strLevel2;
	protected String strLevel3;
	protected String strKeyDBID;
	protected int nKeyPOID;
	protected int nKeyLineUID;

	public _CHSC_POLINE()
	{
	}

	public _CHSC_POLINE(ResultSet rset) throws SQLException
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
		nPOID = rset.getInt("POID");
		nLineUID = rset.getInt("LineUID");
		nSplitLineUID = rset.getInt("SplitLineUID");
		nParentLineUID = rset.getInt("ParentLineUID");
		strManufacturerID = rset.getString("ManufacturerID");
		strDistributorID = rset.getString("DistributorID");
		strPartNumber = rset.getString("PartNumber");
		strFixtureType = rset.getString("FixtureType");
		strDescription = rset.getString("Description");
		strType = rset.getString("Type");
		bdQuantity = rset.getBigDecimal("Quantity");
		strQuantityCode = rset.getString("QuantityCode");
		strUnitQuantity = rset.getString("UnitQuantity");
		bdBaseQuantity = rset.getBigDecimal("BaseQuantity");
		bdNetPrice = rset.getBigDecimal("NetPrice");
		bdCost = rset.getBigDecimal("Cost");
		bdCommission = rset.getBigDecimal("Commission");
		bdOverage = rset.getBigDecimal("Overage");
		bdMarkup = rset.getBigDecimal("Markup");
		bdDistributorPrice = rset.getBigDecimal("DistributorPrice");
		bdTotalPrice = rset.getBigDecimal("TotalPrice");
		bdTotalCommission = rset.getBigDecimal("TotalCommission");
		bdTotalOverageSplit = rset.getBigDecimal("TotalOverageSplit");
		strMFGQuote = rset.getString("MFGQuote");
		nQuoteID = rset.getInt("QuoteID");
		dtEstimatedDate = rset.getTimestamp("EstimatedDate");
		bdReleased = rset.getBigDecimal("Released");
		dtReleasedDate = rset.getTimestamp("ReleasedDate");
		nLineAction = rset.getInt("LineAction");
		strLevel1 = rset.getString("Level1");
		strLevel2 = rset.getString("Level2");
		strLevel3 = rset.getString("Level3");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPOID = nPOID;
		nKeyLineUID = nLineUID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getPOID()
	{
		return nPOID;
	}

	public int getLineUID()
	{
		return nLineUID;
	}

	public int getParentLineUID()
	{
		return nParentLineUID;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public Date getReleasedDate()
	{
		return dtReleasedDate;
	}

	public BigDecimal getTotalCommission()
	{
		return bdTotalCommission;
	}

	public BigDecimal getTotalOverageSplit()
	{
		return bdTotalOverageSplit;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = strManufacturerID;
	}

	public int getSplitLineUID()
	{
		return nSplitLineUID;
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public String getType()
	{
		return strType;
	}

	public String getQuantityCode()
	{
		return strQuantityCode;
	}

	public String getLevel1()
	{
		return strLevel1;
	}

	public String getLevel2()
	{
		return strLevel2;
	}

	public String getLevel3()
	{
		return strLevel3;
	}

	public BigDecimal getQuantity()
	{
		return bdQuantity;
	}

	public BigDecimal getNetPrice()
	{
		return bdNetPrice;
	}

	public BigDecimal getCost()
	{
		return bdCost;
	}

	public BigDecimal getOverage()
	{
		return bdOverage;
	}

	public BigDecimal getMarkup()
	{
		return bdMarkup;
	}

	public BigDecimal getReleased()
	{
		return bdReleased;
	}

	public Date getEstimatedDate()
	{
		return dtEstimatedDate;
	}

	public String getTableName()
	{
		return "CHSC_POLINE";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND POID = " + nKeyPOID + " AND LineUID = " + nKeyLineUID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nPOID, nLineUID, nSplitLineUID, nParentLineUID, strManufacturerID, strDistributorID, strPartNumber, strFixtureType, strDescription, strType, bdQuantity, strQuantityCode, strUnitQuantity, bdBaseQuantity, bdNetPrice, bdCost, bdCommission, bdOverage, bdMarkup, bdDistributorPrice, bdTotalPrice, bdTotalCommission, bdTotalOverageSplit, strMFGQuote, nQuoteID, dtEstimatedDate, bdReleased, dtReleasedDate, nLineAction, strLevel1, strLevel2, strLevel3};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPOID, nKeyLineUID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nLineUID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_POLINE (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_POLINE SET DBID = ?, POID = ?, LineUID = ?, SplitLineUID = ?, ParentLineUID = ?, ManufacturerID = ?, DistributorID = ?, PartNumber = ?, FixtureType = ?, Description = ?, Type = ?, Quantity = ?, QuantityCode = ?, UnitQuantity = ?, BaseQuantity = ?, NetPrice = ?, Cost = ?, Commission = ?, Overage = ?, Markup = ?, DistributorPrice = ?, TotalPrice = ?, TotalCommission = ?, TotalOverageSplit = ?, MFGQuote = ?, QuoteID = ?, EstimatedDate = ?, Released = ?, ReleasedDate = ?, LineAction = ?, Level1 = ?, Level2 = ?, Level3 = ? WHERE DBID = ? AND POID = ? AND LineUID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free LineUID of its DBID and POID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(LineUID), 0) + 1 FROM CHSC_POLINE WHERE DBID = ? AND POID = ?", strDBID, nPOID))
		{
			rset.next();
			nLineUID = rset.getInt(1);
		}
	}
}
