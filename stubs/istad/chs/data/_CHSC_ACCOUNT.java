// Stand-in for the istad.chs library: generated row base of the table CHSC_ACCOUNT.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_ACCOUNT extends DBObject
{
	protected String strAccountID;
	protected String strDescription;
	protected String strActive;
	protected String strCrossoverAccount;
	protected String strRepAccount;
	protected String strTaxAccount;
	protected String strTaxFreight;
	protected BigDecimal bdPercentOfCommission;
	protected BigDecimal bdPercentOfOverage;
	protected BigDecimal bdPercentOfMargin;
	protected BigDecimal bdStandardPercentage;
	protected String strKeyAccountID;

	public _CHSC_ACCOUNT()
	{
	}

	public _CHSC_ACCOUNT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"ACCOUNTID\", \"DESCRIPTION\", \"ACTIVE\", \"CROSSOVERACCOUNT\", \"REPACCOUNT\", \"TAXACCOUNT\", \"TAXFREIGHT\", \"PERCENTOFCOMMISSION\", \"PERCENTOFOVERAGE\", \"PERCENTOFMARGIN\", \"STANDARDPERCENTAGE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strAccountID = NString.trim(res.getString(1));
		strDescription = NString.trim(res.getString(2));
		strActive = NString.trim(res.getString(3));
		strCrossoverAccount = NString.trim(res.getString(4));
		strRepAccount = NString.trim(res.getString(5));
		strTaxAccount = NString.trim(res.getString(6));
		strTaxFreight = NString.trim(res.getString(7));
		bdPercentOfCommission = res.getBigDecimal(8);
		bdPercentOfOverage = res.getBigDecimal(9);
		bdPercentOfMargin = res.getBigDecimal(10);
		bdStandardPercentage = res.getBigDecimal(11);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyAccountID = strAccountID;
		bNew = false;
		bDirty = false;
	}

	public String getAccountID()
	{
		return strAccountID;
	}

	public void setAccountID(String strAccountID)
	{
		bDirty |= !DataRow.equal(this.strAccountID, strAccountID);
		this.strAccountID = testLenAndSet(strAccountID, 32);
	}

	public String getDescription()
	{
		return strDescription;
	}

	public void setDescription(String strDescription)
	{
		bDirty |= !DataRow.equal(this.strDescription, strDescription);
		this.strDescription = testLenAndSet(strDescription, 128);
	}

	public String getActive()
	{
		return strActive;
	}

	public void setActive(String strActive)
	{
		bDirty |= !DataRow.equal(this.strActive, strActive);
		this.strActive = testLenAndSet(strActive, 1);
	}

	public String getCrossoverAccount()
	{
		return strCrossoverAccount;
	}

	public void setCrossoverAccount(String strCrossoverAccount)
	{
		bDirty |= !DataRow.equal(this.strCrossoverAccount, strCrossoverAccount);
		this.strCrossoverAccount = testLenAndSet(strCrossoverAccount, 32);
	}

	public String getRepAccount()
	{
		return strRepAccount;
	}

	public void setRepAccount(String strRepAccount)
	{
		bDirty |= !DataRow.equal(this.strRepAccount, strRepAccount);
		this.strRepAccount = testLenAndSet(strRepAccount, 1);
	}

	public String getTaxAccount()
	{
		return strTaxAccount;
	}

	public void setTaxAccount(String strTaxAccount)
	{
		bDirty |= !DataRow.equal(this.strTaxAccount, strTaxAccount);
		this.strTaxAccount = testLenAndSet(strTaxAccount, 1);
	}

	public String getTaxFreight()
	{
		return strTaxFreight;
	}

	public void setTaxFreight(String strTaxFreight)
	{
		bDirty |= !DataRow.equal(this.strTaxFreight, strTaxFreight);
		this.strTaxFreight = testLenAndSet(strTaxFreight, 1);
	}

	public BigDecimal getPercentOfCommission()
	{
		return bdPercentOfCommission;
	}

	public void setPercentOfCommission(BigDecimal bdPercentOfCommission)
	{
		bDirty |= !DataRow.equal(this.bdPercentOfCommission, bdPercentOfCommission);
		this.bdPercentOfCommission = bdPercentOfCommission;
	}

	public BigDecimal getPercentOfOverage()
	{
		return bdPercentOfOverage;
	}

	public void setPercentOfOverage(BigDecimal bdPercentOfOverage)
	{
		bDirty |= !DataRow.equal(this.bdPercentOfOverage, bdPercentOfOverage);
		this.bdPercentOfOverage = bdPercentOfOverage;
	}

	public BigDecimal getPercentOfMargin()
	{
		return bdPercentOfMargin;
	}

	public void setPercentOfMargin(BigDecimal bdPercentOfMargin)
	{
		bDirty |= !DataRow.equal(this.bdPercentOfMargin, bdPercentOfMargin);
		this.bdPercentOfMargin = bdPercentOfMargin;
	}

	public BigDecimal getStandardPercentage()
	{
		return bdStandardPercentage;
	}

	public void setStandardPercentage(BigDecimal bdStandardPercentage)
	{
		bDirty |= !DataRow.equal(this.bdStandardPercentage, bdStandardPercentage);
		this.bdStandardPercentage = bdStandardPercentage;
	}

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "ACCOUNTID":
				return strAccountID;
			case "DESCRIPTION":
				return strDescription;
			case "ACTIVE":
				return strActive;
			case "CROSSOVERACCOUNT":
				return strCrossoverAccount;
			case "REPACCOUNT":
				return strRepAccount;
			case "TAXACCOUNT":
				return strTaxAccount;
			case "TAXFREIGHT":
				return strTaxFreight;
			case "PERCENTOFCOMMISSION":
				return DataRow.toString(bdPercentOfCommission);
			case "PERCENTOFOVERAGE":
				return DataRow.toString(bdPercentOfOverage);
			case "PERCENTOFMARGIN":
				return DataRow.toString(bdPercentOfMargin);
			case "STANDARDPERCENTAGE":
				return DataRow.toString(bdStandardPercentage);
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "ACCOUNTID":
				setAccountID(strValue);
				break;
			case "DESCRIPTION":
				setDescription(strValue);
				break;
			case "ACTIVE":
				setActive(strValue);
				break;
			case "CROSSOVERACCOUNT":
				setCrossoverAccount(strValue);
				break;
			case "REPACCOUNT":
				setRepAccount(strValue);
				break;
			case "TAXACCOUNT":
				setTaxAccount(strValue);
				break;
			case "TAXFREIGHT":
				setTaxFreight(strValue);
				break;
			case "PERCENTOFCOMMISSION":
				setPercentOfCommission(DataRow.toBigDecimal(strValue));
				break;
			case "PERCENTOFOVERAGE":
				setPercentOfOverage(DataRow.toBigDecimal(strValue));
				break;
			case "PERCENTOFMARGIN":
				setPercentOfMargin(DataRow.toBigDecimal(strValue));
				break;
			case "STANDARDPERCENTAGE":
				setStandardPercentage(DataRow.toBigDecimal(strValue));
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strAccountID, strDescription, strActive, strCrossoverAccount, strRepAccount, strTaxAccount, strTaxFreight, bdPercentOfCommission, bdPercentOfOverage, bdPercentOfMargin, bdStandardPercentage};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyAccountID};
	}

	public String getTableName()
	{
		return "CHSC_ACCOUNT";
	}

	public String getKeyWhere()
	{
		return "AccountID = " + quote(strKeyAccountID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_ACCOUNT (AccountID, Description, Active, CrossoverAccount, RepAccount, TaxAccount, TaxFreight, PercentOfCommission, PercentOfOverage, PercentOfMargin, StandardPercentage) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_ACCOUNT SET AccountID = ?, Description = ?, Active = ?, CrossoverAccount = ?, RepAccount = ?, TaxAccount = ?, TaxFreight = ?, PercentOfCommission = ?, PercentOfOverage = ?, PercentOfMargin = ?, StandardPercentage = ? WHERE AccountID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_ACCOUNT " + strRest, values);
	}
}
