// Stand-in for the istad.chs library: generated row base of the table CHSC_DISTRIBUTORS_REPPED_BY.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_DISTRIBUTORS_REPPED_BY extends DBObject
{
	protected String strDistributorID;
	protected String strTerritoryID;
	protected String strKeyDistributorID;
	protected String strKeyTerritoryID;

	public _CHSC_DISTRIBUTORS_REPPED_BY()
	{
	}

	public _CHSC_DISTRIBUTORS_REPPED_BY(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DISTRIBUTORID\", \"TERRITORYID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDistributorID = NString.trim(res.getString(1));
		strTerritoryID = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDistributorID = strDistributorID;
		strKeyTerritoryID = strTerritoryID;
		bNew = false;
		bDirty = false;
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

	public String getTerritoryID()
	{
		return strTerritoryID;
	}

	public void setTerritoryID(String strTerritoryID)
	{
		bDirty |= !DataRow.equal(this.strTerritoryID, strTerritoryID);
		this.strTerritoryID = testLenAndSet(strTerritoryID, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDistributorID, strTerritoryID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDistributorID, strKeyTerritoryID};
	}

	public String getTableName()
	{
		return "CHSC_DISTRIBUTORS_REPPED_BY";
	}

	public String getKeyWhere()
	{
		return "DistributorID = " + quote(strKeyDistributorID) + " AND " + "TerritoryID = " + quote(strKeyTerritoryID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_DISTRIBUTORS_REPPED_BY (DistributorID, TerritoryID) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_DISTRIBUTORS_REPPED_BY SET DistributorID = ?, TerritoryID = ? WHERE DistributorID = ? AND TerritoryID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_DISTRIBUTORS_REPPED_BY " + strRest, values);
	}
}
