// Stand-in for the istad.chs library: generated row base of the table CHSC_MANUFACTURER_REPED_AT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_MANUFACTURER_REPED_AT extends DBObject
{
	protected String strManufacturerID;
	protected String strTerritoryID;
	protected String strKeyManufacturerID;
	protected String strKeyTerritoryID;

	public _CHSC_MANUFACTURER_REPED_AT()
	{
	}

	public _CHSC_MANUFACTURER_REPED_AT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"MANUFACTURERID\", \"TERRITORYID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strManufacturerID = NString.trim(res.getString(1));
		strTerritoryID = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyManufacturerID = strManufacturerID;
		strKeyTerritoryID = strTerritoryID;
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
		return new Object[] {strManufacturerID, strTerritoryID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyManufacturerID, strKeyTerritoryID};
	}

	public String getTableName()
	{
		return "CHSC_MANUFACTURER_REPED_AT";
	}

	public String getKeyWhere()
	{
		return "ManufacturerID = " + quote(strKeyManufacturerID) + " AND " + "TerritoryID = " + quote(strKeyTerritoryID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_MANUFACTURER_REPED_AT (ManufacturerID, TerritoryID) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_MANUFACTURER_REPED_AT SET ManufacturerID = ?, TerritoryID = ? WHERE ManufacturerID = ? AND TerritoryID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_MANUFACTURER_REPED_AT " + strRest, values);
	}
}
