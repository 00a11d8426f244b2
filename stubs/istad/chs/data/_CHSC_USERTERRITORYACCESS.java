// Stand-in for the istad.chs library: generated row base of the table CHSC_USERTERRITORYACCESS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_USERTERRITORYACCESS extends DBObject
{
	protected String strUserID;
	protected String strTerritoryID;
	protected String strKeyUserID;
	protected String strKeyTerritoryID;

	public _CHSC_USERTERRITORYACCESS()
	{
	}

	public _CHSC_USERTERRITORYACCESS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"USERID\", \"TERRITORYID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strUserID = NString.trim(res.getString(1));
		strTerritoryID = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyUserID = strUserID;
		strKeyTerritoryID = strTerritoryID;
		bNew = false;
		bDirty = false;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public void setUserID(String strUserID)
	{
		bDirty |= !DataRow.equal(this.strUserID, strUserID);
		this.strUserID = testLenAndSet(strUserID, 32);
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
		return new Object[] {strUserID, strTerritoryID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyUserID, strKeyTerritoryID};
	}

	public String getTableName()
	{
		return "CHSC_USERTERRITORYACCESS";
	}

	public String getKeyWhere()
	{
		return "UserID = " + quote(strKeyUserID) + " AND " + "TerritoryID = " + quote(strKeyTerritoryID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_USERTERRITORYACCESS (UserID, TerritoryID) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_USERTERRITORYACCESS SET UserID = ?, TerritoryID = ? WHERE UserID = ? AND TerritoryID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_USERTERRITORYACCESS " + strRest, values);
	}
}
