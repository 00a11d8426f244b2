// Stand-in for the istad.chs library: generated row base of the table CHSC_DISTRIBUTORACCOUNTS.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_DISTRIBUTORACCOUNTS extends DBObject
{
	protected String strManufacturerID;
	protected String strDistributorID;
	protected String strAccountNumber;
	protected int nDiscountLevel;
	protected String strProgramName;
	protected String strQuote;
	protected String strSalesUserID;
	protected String strStocking;
	protected String strAllowanceType;
	protected BigDecimal bdAllowanceAmount;
	protected BigDecimal bdAllowanceWeight;
	protected String strTermText;
	protected String strKeyManufacturerID;
	protected String strKeyDistributorID;

	public _CHSC_DISTRIBUTORACCOUNTS()
	{
	}

	public _CHSC_DISTRIBUTORACCOUNTS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"MANUFACTURERID\", \"DISTRIBUTORID\", \"ACCOUNTNUMBER\", \"DISCOUNTLEVEL\", \"PROGRAMNAME\", \"QUOTE\", \"SALESUSERID\", \"STOCKING\", \"ALLOWANCETYPE\", \"ALLOWANCEAMOUNT\", \"ALLOWANCEWEIGHT\", \"TERMTEXT\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strManufacturerID = NString.trim(res.getString(1));
		strDistributorID = NString.trim(res.getString(2));
		strAccountNumber = NString.trim(res.getString(3));
		nDiscountLevel = res.getInt(4);
		strProgramName = NString.trim(res.getString(5));
		strQuote = NString.trim(res.getString(6));
		strSalesUserID = NString.trim(res.getString(7));
		strStocking = NString.trim(res.getString(8));
		strAllowanceType = NString.trim(res.getString(9));
		bdAllowanceAmount = res.getBigDecimal(10);
		bdAllowanceWeight = res.getBigDecimal(11);
		strTermText = NString.trim(res.getString(12));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyManufacturerID = strManufacturerID;
		strKeyDistributorID = strDistributorID;
		bNew = false;
		bDirty = false;
	}

	public String getManufacturerID()
	{
		return strManufacturerID;
	}

	public void setManufacturerID(String strManufacturerID)
	{
		bDirty |= !DataRow.equal(this.strManufacturerID, strManufacturerID);
		this.strManufacturerID = testLenAndSet(strManufacturerID, 32);
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = testLenAndSet(strDistributorID, 32);
	}

	public String getAccountNumber()
	{
		return strAccountNumber;
	}

	public void setAccountNumber(String strAccountNumber)
	{
		bDirty |= !DataRow.equal(this.strAccountNumber, strAccountNumber);
		this.strAccountNumber = testLenAndSet(strAccountNumber, 64);
	}

	public int getDiscountLevel()
	{
		return nDiscountLevel;
	}

	public void setDiscountLevel(int nDiscountLevel)
	{
		bDirty |= this.nDiscountLevel != nDiscountLevel;
		this.nDiscountLevel = nDiscountLevel;
	}

	public String getProgramName()
	{
		return strProgramName;
	}

	public void setProgramName(String strProgramName)
	{
		bDirty |= !DataRow.equal(this.strProgramName, strProgramName);
		this.strProgramName = testLenAndSet(strProgramName, 64);
	}

	public String getQuote()
	{
		return strQuote;
	}

	public void setQuote(String strQuote)
	{
		bDirty |= !DataRow.equal(this.strQuote, strQuote);
		this.strQuote = testLenAndSet(strQuote, 1);
	}

	public String getSalesUserID()
	{
		return strSalesUserID;
	}

	public void setSalesUserID(String strSalesUserID)
	{
		bDirty |= !DataRow.equal(this.strSalesUserID, strSalesUserID);
		this.strSalesUserID = testLenAndSet(strSalesUserID, 32);
	}

	public String getStocking()
	{
		return strStocking;
	}

	public void setStocking(String strStocking)
	{
		bDirty |= !DataRow.equal(this.strStocking, strStocking);
		this.strStocking = testLenAndSet(strStocking, 1);
	}

	public String getAllowanceType()
	{
		return strAllowanceType;
	}

	public void setAllowanceType(String strAllowanceType)
	{
		bDirty |= !DataRow.equal(this.strAllowanceType, strAllowanceType);
		this.strAllowanceType = testLenAndSet(strAllowanceType, 32);
	}

	public BigDecimal getAllowanceAmount()
	{
		return bdAllowanceAmount;
	}

	public void setAllowanceAmount(BigDecimal bdAllowanceAmount)
	{
		bDirty |= !DataRow.equal(this.bdAllowanceAmount, bdAllowanceAmount);
		this.bdAllowanceAmount = bdAllowanceAmount;
	}

	public BigDecimal getAllowanceWeight()
	{
		return bdAllowanceWeight;
	}

	public void setAllowanceWeight(BigDecimal bdAllowanceWeight)
	{
		bDirty |= !DataRow.equal(this.bdAllowanceWeight, bdAllowanceWeight);
		this.bdAllowanceWeight = bdAllowanceWeight;
	}

	public String getTermText()
	{
		return strTermText;
	}

	public void setTermText(String strTermText)
	{
		bDirty |= !DataRow.equal(this.strTermText, strTermText);
		this.strTermText = strTermText;
	}

	protected Object[] getValues()
	{
		return new Object[] {strManufacturerID, strDistributorID, strAccountNumber, nDiscountLevel, strProgramName, strQuote, strSalesUserID, strStocking, strAllowanceType, bdAllowanceAmount, bdAllowanceWeight, strTermText};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyManufacturerID, strKeyDistributorID};
	}

	public String getTableName()
	{
		return "CHSC_DISTRIBUTORACCOUNTS";
	}

	public String getKeyWhere()
	{
		return "ManufacturerID = " + quote(strKeyManufacturerID) + " AND " + "DistributorID = " + quote(strKeyDistributorID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_DISTRIBUTORACCOUNTS (ManufacturerID, DistributorID, AccountNumber, DiscountLevel, ProgramName, Quote, SalesUserID, Stocking, AllowanceType, AllowanceAmount, AllowanceWeight, TermText) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_DISTRIBUTORACCOUNTS SET ManufacturerID = ?, DistributorID = ?, AccountNumber = ?, DiscountLevel = ?, ProgramName = ?, Quote = ?, SalesUserID = ?, Stocking = ?, AllowanceType = ?, AllowanceAmount = ?, AllowanceWeight = ?, TermText = ? WHERE ManufacturerID = ? AND DistributorID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_DISTRIBUTORACCOUNTS " + strRest, values);
	}
}
