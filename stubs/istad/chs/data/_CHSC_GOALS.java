// Stand-in for the istad.chs.data library: the generated row base of table CHSC_GOALS.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_GOALS extends DBObject
{
	static final String SELECT_LIST = "DBID, GoalID, AccountID, ShortName, Description, ManufacturerID, DistributorID, Tracked, DataSource, Amount, SalesAmount, StartDate, EndDate";

	protected String strDBID;
	protected int nGoalID;
	protected String strAccountID;
	protected String strShortName;
	protected String strDescription;
	protected String strManufacturerID;
	protected String strDistributorID;
	protected String strTracked;
	protected int nDataSource;
	protected BigDecimal bdAmount;
	protected BigDecimal bdSalesAmount;
	protected Date dtStartDate;
	protected Date dtEndDate;
	protected String strKeyDBID;
	protected int nKeyGoalID;

	public _CHSC_GOALS()
	{
	}

	public _CHSC_GOALS(ResultSet rset) throws SQLException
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
		nGoalID = rset.getInt("GoalID");
		strAccountID = rset.getString("AccountID");
		strShortName = rset.getString("ShortName");
		strDescription = rset.getString("Description");
		strManufacturerID = rset.getString("ManufacturerID");
		strDistributorID = rset.getString("DistributorID");
		strTracked = rset.getString("Tracked");
		nDataSource = rset.getInt("DataSource");
		bdAmount = rset.getBigDecimal("Amount");
		bdSalesAmount = rset.getBigDecimal("SalesAmount");
		dtStartDate = rset.getTimestamp("StartDate");
		dtEndDate = rset.getTimestamp("EndDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyGoalID = nGoalID;
		bNew = false;
		bDirty = false;
	}

	public String getAccountID()
	{
		return strAccountID;
	}

	public String getShortName()
	{
		return strShortName;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public String getTracked()
	{
		return strTracked;
	}

	public int getDataSource()
	{
		return nDataSource;
	}

	public BigDecimal getAmount()
	{
		return bdAmount;
	}

	public BigDecimal getSalesAmount()
	{
		return bdSalesAmount;
	}

	public Date getStartDate()
	{
		return dtStartDate;
	}

	public Date getEndDate()
	{
		return dtEndDate;
	}

	public void setAccountID(String strAccountID)
	{
		bDirty |= !DataRow.equal(this.strAccountID, strAccountID);
		this.strAccountID = strAccountID;
	}

	public void setShortName(String strShortName)
	{
		bDirty |= !DataRow.equal(this.strShortName, strShortName);
		this.strShortName = strShortName;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = strDescription;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = strManufacturerID;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = strDistributorID;
	}

	public void setTracked(String strTracked)
	{
		bDirty |= !DataRow.equal(this.strTracked, strTracked);
		this.strTracked = strTracked;
	}

	public void setDataSource(int nDataSource)
	{
		bDirty |= !DataRow.equal(this.nDataSource, nDataSource);
		this.nDataSource = nDataSource;
	}

	public void setAmount(BigDecimal bdAmount)
	{
		bDirty |= !DataRow.equal(this.bdAmount, bdAmount);
		this.bdAmount = bdAmount;
	}

	public void setSalesAmount(BigDecimal bdSalesAmount)
	{
		bDirty |= !DataRow.equal(this.bdSalesAmount, bdSalesAmount);
		this.bdSalesAmount = bdSalesAmount;
	}

	public void setStartDate(Date dtStartDate)
	{
		bDirty |= !DataRow.equal(this.dtStartDate, dtStartDate);
		this.dtStartDate = dtStartDate;
	}

	public void setEndDate(Date dtEndDate)
	{
		bDirty |= !DataRow.equal(this.dtEndDate, dtEndDate);
		this.dtEndDate = dtEndDate;
	}

	/**
	 * The value of a column by its name (any case), as text.
	 */
	public String get(String strColumn)
	{
		switch (strColumn.toUpperCase())
		{
			case "DBID":
				return DataRow.toString(strDBID);
			case "GOALID":
				return DataRow.toString(nGoalID);
			case "ACCOUNTID":
				return DataRow.toString(strAccountID);
			case "SHORTNAME":
				return DataRow.toString(strShortName);
			case "DESCRIPTION":
				return DataRow.toString(strDescription);
			case "MANUFACTURERID":
				return DataRow.toString(strManufacturerID);
			case "DISTRIBUTORID":
				return DataRow.toString(strDistributorID);
			case "TRACKED":
				return DataRow.toString(strTracked);
			case "DATASOURCE":
				return DataRow.toString(nDataSource);
			case "AMOUNT":
				return DataRow.toString(bdAmount);
			case "SALESAMOUNT":
				return DataRow.toString(bdSalesAmount);
			case "STARTDATE":
				return DataRow.toString(dtStartDate);
			case "ENDDATE":
				return DataRow.toString(dtEndDate);
		}
		return null;
	}

	/**
	 * Sets a column by its name (any case) from text; an unknown name is ignored.
	 */
	public void setByName(String strColumn, String strValue)
	{
		switch (strColumn.toUpperCase())
		{
			case "ACCOUNTID":
				strAccountID = strValue;
				break;
			case "SHORTNAME":
				strShortName = strValue;
				break;
			case "DESCRIPTION":
				strDescription = strValue;
				break;
			case "MANUFACTURERID":
				strManufacturerID = strValue;
				break;
			case "DISTRIBUTORID":
				strDistributorID = strValue;
				break;
			case "TRACKED":
				strTracked = strValue;
				break;
			case "DATASOURCE":
				nDataSource = DataRow.toInt(strValue);
				break;
			case "AMOUNT":
				bdAmount = DataRow.toBigDecimal(strValue);
				break;
			case "SALESAMOUNT":
				bdSalesAmount = DataRow.toBigDecimal(strValue);
				break;
			case "STARTDATE":
				dtStartDate = DataRow.toDate(strValue);
				break;
			case "ENDDATE":
				dtEndDate = DataRow.toDate(strValue);
				break;
			default:
				return;
		}
		bDirty = true;
	}

	public String getTableName()
	{
		return "CHSC_GOALS";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND GoalID = " + nKeyGoalID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nGoalID, strAccountID, strShortName, strDescription, strManufacturerID, strDistributorID, strTracked, nDataSource, bdAmount, bdSalesAmount, dtStartDate, dtEndDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyGoalID};
	}

	public void insert(Connection conn) throws SQLException
	{
		if (nGoalID <= 0)
		{
			newID(conn);
		}
		DataRow.execute(conn, "INSERT INTO CHSC_GOALS (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_GOALS SET DBID = ?, GoalID = ?, AccountID = ?, ShortName = ?, Description = ?, ManufacturerID = ?, DistributorID = ?, Tracked = ?, DataSource = ?, Amount = ?, SalesAmount = ?, StartDate = ?, EndDate = ? WHERE DBID = ? AND GoalID = ?", getValues(), getKeyValues());
		setKeys();
	}

	/**
	 * Gives a new row the next free GoalID of its DBID.
	 */
	protected void newID(Connection conn) throws SQLException
	{
		try (ResultSet rset = DataRow.select(conn, "SELECT COALESCE(MAX(GoalID), 0) + 1 FROM CHSC_GOALS WHERE DBID = ?", strDBID))
		{
			rset.next();
			nGoalID = rset.getInt(1);
		}
	}
}
