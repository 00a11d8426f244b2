// Stand-in for the istad.chs library: generated row base of the table CHSC_REPRESENTATIVEACCOUNTS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_REPRESENTATIVEACCOUNTS extends DBObject
{
	protected String strManufacturerID;
	protected String strRepresentativeID;
	protected String strAccountNumber;
	protected String strSalesUserID;
	protected int nDiscountLevel;
	protected String strKeyManufacturerID;
	protected String strKeyRepresentativeID;

	public _CHSC_REPRESENTATIVEACCOUNTS()
	{
	}

	public _CHSC_REPRESENTATIVEACCOUNTS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"MANUFACTURERID\", \"REPRESENTATIVEID\", \"ACCOUNTNUMBER\", \"SALESUSERID\", \"DISCOUNTLEVEL\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strManufacturerID = NString.trim(res.getString(1));
		strRepresentativeID = NString.trim(res.getString(2));
		strAccountNumber = NString.trim(res.getString(3));
		strSalesUserID = NString.trim(res.getString(4));
		nDiscountLevel = res.getInt(5);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyManufacturerID = strManufacturerID;
		strKeyRepresentativeID = strRepresentativeID;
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

	public String getRepresentativeID()
	{
		return strRepresentativeID;
	}

	public void setRepresentativeID(String strRepresentativeID)
	{
		bDirty |= !DataRow.equal(this.strRepresentativeID, strRepresentativeID);
		this.strRepresentativeID = testLenAndSet(strRepresentativeID, 32);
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

	public String getSalesUserID()
	{
		return strSalesUserID;
	}

	public void setSalesUserID(String strSalesUserID)
	{
		bDirty |= !DataRow.equal(this.strSalesUserID, strSalesUserID);
		this.strSalesUserID = testLenAndSet(strSalesUserID, 32);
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

	public void set(int nColumn, String strValue)
	{
		switch (nColumn)
		{
			case 0:
				setManufacturerID(strValue);
				break;
			case 1:
				setRepresentativeID(strValue);
				break;
			case 2:
				setAccountNumber(strValue);
				break;
			case 3:
				setSalesUserID(strValue);
				break;
			case 4:
				setDiscountLevel(DataRow.toInt(strValue));
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strManufacturerID, strRepresentativeID, strAccountNumber, strSalesUserID, nDiscountLevel};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyManufacturerID, strKeyRepresentativeID};
	}

	public String getTableName()
	{
		return "CHSC_REPRESENTATIVEACCOUNTS";
	}

	public String getKeyWhere()
	{
		return "ManufacturerID = " + quote(strKeyManufacturerID) + " AND " + "RepresentativeID = " + quote(strKeyRepresentativeID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_REPRESENTATIVEACCOUNTS (ManufacturerID, RepresentativeID, AccountNumber, SalesUserID, DiscountLevel) VALUES (?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_REPRESENTATIVEACCOUNTS SET ManufacturerID = ?, RepresentativeID = ?, AccountNumber = ?, SalesUserID = ?, DiscountLevel = ? WHERE ManufacturerID = ? AND RepresentativeID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_REPRESENTATIVEACCOUNTS " + strRest, values);
	}
}
