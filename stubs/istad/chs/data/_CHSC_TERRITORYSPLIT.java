// Stand-in for the istad.chs library: generated row base of the table CHSC_TERRITORYSPLIT.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_TERRITORYSPLIT extends DBObject
{
	protected String strTerritoryID;
	protected String strAccountID;
	protected BigDecimal bdPercentOfCommission;
	protected String strKeyTerritoryID;
	protected String strKeyAccountID;

	public _CHSC_TERRITORYSPLIT()
	{
	}

	public _CHSC_TERRITORYSPLIT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"TERRITORYID\", \"ACCOUNTID\", \"PERCENTOFCOMMISSION\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strTerritoryID = NString.trim(res.getString(1));
		strAccountID = NString.trim(res.getString(2));
		bdPercentOfCommission = res.getBigDecimal(3);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyTerritoryID = strTerritoryID;
		strKeyAccountID = strAccountID;
		bNew = false;
		bDirty = false;
	}

	public String getTerritoryID()
	{
		return strTerritoryID;
	}

	public void setTerritoryID(String strTerritoryID)
	{
		bDirty |= !DataRow.equal(this.strTerritoryID, strTerritoryID);
		this.strTerritoryID = testLenAndSet(strTerritoryID, 32);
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

	public BigDecimal getPercentOfCommission()
	{
		return bdPercentOfCommission;
	}

	public void setPercentOfCommission(BigDecimal bdPercentOfCommission)
	{
		bDirty |= !DataRow.equal(this.bdPercentOfCommission, bdPercentOfCommission);
		this.bdPercentOfCommission = bdPercentOfCommission;
	}

	protected Object[] getValues()
	{
		return new Object[] {strTerritoryID, strAccountID, bdPercentOfCommission};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyTerritoryID, strKeyAccountID};
	}

	public String getTableName()
	{
		return "CHSC_TERRITORYSPLIT";
	}

	public String getKeyWhere()
	{
		return "TerritoryID = " + quote(strKeyTerritoryID) + " AND " + "AccountID = " + quote(strKeyAccountID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_TERRITORYSPLIT (TerritoryID, AccountID, PercentOfCommission) VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_TERRITORYSPLIT SET TerritoryID = ?, AccountID = ?, PercentOfCommission = ? WHERE TerritoryID = ? AND AccountID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_TERRITORYSPLIT " + strRest, values);
	}
}
