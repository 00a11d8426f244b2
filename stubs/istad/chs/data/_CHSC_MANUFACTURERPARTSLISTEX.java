// Stand-in for the istad.chs library: generated row base of the table CHSC_MANUFACTURERPARTSLISTEX.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import norian.util.NString;

public class _CHSC_MANUFACTURERPARTSLISTEX extends DBObject
{
	protected String strDBID;
	protected int nPartsListIDN;
	protected String strPartNumber;
	protected String strDistributorID;
	protected BigDecimal bdPrice;
	protected BigDecimal bdCommission;
	protected BigDecimal bdCost;
	protected String strMFGQuote;
	protected Date dateEffectiveStart;
	protected Date dateEffectiveEnd;
	protected String strKeyDBID;
	protected int nKeyPartsListIDN;
	protected String strKeyPartNumber;
	protected String strKeyDistributorID;

	public _CHSC_MANUFACTURERPARTSLISTEX()
	{
	}

	public _CHSC_MANUFACTURERPARTSLISTEX(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"PARTSLISTIDN\", \"PARTNUMBER\", \"DISTRIBUTORID\", \"PRICE\", \"COMMISSION\", \"COST\", \"MFGQUOTE\", \"EFFECTIVESTART\", \"EFFECTIVEEND\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nPartsListIDN = res.getInt(2);
		strPartNumber = NString.trim(res.getString(3));
		strDistributorID = NString.trim(res.getString(4));
		bdPrice = res.getBigDecimal(5);
		bdCommission = res.getBigDecimal(6);
		bdCost = res.getBigDecimal(7);
		strMFGQuote = NString.trim(res.getString(8));
		dateEffectiveStart = res.getTimestamp(9);
		dateEffectiveEnd = res.getTimestamp(10);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPartsListIDN = nPartsListIDN;
		strKeyPartNumber = strPartNumber;
		strKeyDistributorID = strDistributorID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public void setDBID(String strDBID)
	{
		bDirty |= !DataRow.equal(this.strDBID, strDBID);
		this.strDBID = testLenAndSet(strDBID, 32);
	}

	public int getPartsListIDN()
	{
		return nPartsListIDN;
	}

	public void setPartsListIDN(int nPartsListIDN)
	{
		bDirty |= this.nPartsListIDN != nPartsListIDN;
		this.nPartsListIDN = nPartsListIDN;
	}

	public String getPartNumber()
	{
		return strPartNumber;
	}

	public void setPartNumber(String strPartNumber)
	{
		bDirty |= !DataRow.equal(this.strPartNumber, strPartNumber);
		this.strPartNumber = testLenAndSet(strPartNumber, 256);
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

	public BigDecimal getPrice()
	{
		return bdPrice;
	}

	public void setPrice(BigDecimal bdPrice)
	{
		bDirty |= !DataRow.equal(this.bdPrice, bdPrice);
		this.bdPrice = bdPrice;
	}

	public BigDecimal getCommission()
	{
		return bdCommission;
	}

	public void setCommission(BigDecimal bdCommission)
	{
		bDirty |= !DataRow.equal(this.bdCommission, bdCommission);
		this.bdCommission = bdCommission;
	}

	public BigDecimal getCost()
	{
		return bdCost;
	}

	public void setCost(BigDecimal bdCost)
	{
		bDirty |= !DataRow.equal(this.bdCost, bdCost);
		this.bdCost = bdCost;
	}

	public String getMFGQuote()
	{
		return strMFGQuote;
	}

	public void setMFGQuote(String strMFGQuote)
	{
		bDirty |= !DataRow.equal(this.strMFGQuote, strMFGQuote);
		this.strMFGQuote = testLenAndSet(strMFGQuote, 64);
	}

	public Date getEffectiveStart()
	{
		return dateEffectiveStart;
	}

	public void setEffectiveStart(Date dateEffectiveStart)
	{
		bDirty |= !DataRow.equal(this.dateEffectiveStart, dateEffectiveStart);
		this.dateEffectiveStart = dateEffectiveStart;
	}

	public Date getEffectiveEnd()
	{
		return dateEffectiveEnd;
	}

	public void setEffectiveEnd(Date dateEffectiveEnd)
	{
		bDirty |= !DataRow.equal(this.dateEffectiveEnd, dateEffectiveEnd);
		this.dateEffectiveEnd = dateEffectiveEnd;
	}

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "DBID":
				return strDBID;
			case "PARTSLISTIDN":
				return DataRow.toString(nPartsListIDN);
			case "PARTNUMBER":
				return strPartNumber;
			case "DISTRIBUTORID":
				return strDistributorID;
			case "PRICE":
				return DataRow.toString(bdPrice);
			case "COMMISSION":
				return DataRow.toString(bdCommission);
			case "COST":
				return DataRow.toString(bdCost);
			case "MFGQUOTE":
				return strMFGQuote;
			case "EFFECTIVESTART":
				return DataRow.toString(dateEffectiveStart);
			case "EFFECTIVEEND":
				return DataRow.toString(dateEffectiveEnd);
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "DBID":
				setDBID(strValue);
				break;
			case "PARTSLISTIDN":
				setPartsListIDN(DataRow.toInt(strValue));
				break;
			case "PARTNUMBER":
				setPartNumber(strValue);
				break;
			case "DISTRIBUTORID":
				setDistributorID(strValue);
				break;
			case "PRICE":
				setPrice(DataRow.toBigDecimal(strValue));
				break;
			case "COMMISSION":
				setCommission(DataRow.toBigDecimal(strValue));
				break;
			case "COST":
				setCost(DataRow.toBigDecimal(strValue));
				break;
			case "MFGQUOTE":
				setMFGQuote(strValue);
				break;
			case "EFFECTIVESTART":
				setEffectiveStart(DataRow.toDate(strValue));
				break;
			case "EFFECTIVEEND":
				setEffectiveEnd(DataRow.toDate(strValue));
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nPartsListIDN, strPartNumber, strDistributorID, bdPrice, bdCommission, bdCost, strMFGQuote, dateEffectiveStart, dateEffectiveEnd};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPartsListIDN, strKeyPartNumber, strKeyDistributorID};
	}

	public String getTableName()
	{
		return "CHSC_MANUFACTURERPARTSLISTEX";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "PartsListIDN = " + nKeyPartsListIDN + " AND " + "PartNumber = " + quote(strKeyPartNumber) + " AND " + "DistributorID = " + quote(strKeyDistributorID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_MANUFACTURERPARTSLISTEX (DBID, PartsListIDN, PartNumber, DistributorID, Price, Commission, Cost, MFGQuote, EffectiveStart, EffectiveEnd) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_MANUFACTURERPARTSLISTEX SET DBID = ?, PartsListIDN = ?, PartNumber = ?, DistributorID = ?, Price = ?, Commission = ?, Cost = ?, MFGQuote = ?, EffectiveStart = ?, EffectiveEnd = ? WHERE DBID = ? AND PartsListIDN = ? AND PartNumber = ? AND DistributorID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_MANUFACTURERPARTSLISTEX " + strRest, values);
	}
}
