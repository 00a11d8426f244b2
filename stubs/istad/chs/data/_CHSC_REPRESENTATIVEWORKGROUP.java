// Stand-in for the istad.chs library: generated row base of the table CHSC_REPRESENTATIVEWORKGROUP.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_REPRESENTATIVEWORKGROUP extends DBObject
{
	protected String strRepresentativeID;
	protected String strManufacturerID;
	protected String strTerritoryID;
	protected String strKeyRepresentativeID;
	protected String strKeyManufacturerID;
	protected String strKeyTerritoryID;

	public _CHSC_REPRESENTATIVEWORKGROUP()
	{
	}

	public _CHSC_REPRESENTATIVEWORKGROUP(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"REPRESENTATIVEID\", \"MANUFACTURERID\", \"TERRITORYID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strRepresentativeID = NString.trim(res.getString(1));
		strManufacturerID = NString.trim(res.getString(2));
		strTerritoryID = NString.trim(res.getString(3));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyRepresentativeID = strRepresentativeID;
		strKeyManufacturerID = strManufacturerID;
		strKeyTerritoryID = strTerritoryID;
		bNew = false;
		bDirty = false;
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
		return new Object[] {strRepresentativeID, strManufacturerID, strTerritoryID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyRepresentativeID, strKeyManufacturerID, strKeyTerritoryID};
	}

	public String getTableName()
	{
		return "CHSC_REPRESENTATIVEWORKGROUP";
	}

	public String getKeyWhere()
	{
		return "RepresentativeID = " + quote(strKeyRepresentativeID) + " AND " + "ManufacturerID = " + quote(strKeyManufacturerID) + " AND " + "TerritoryID = " + quote(strKeyTerritoryID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_REPRESENTATIVEWORKGROUP (RepresentativeID, ManufacturerID, TerritoryID) VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_REPRESENTATIVEWORKGROUP SET RepresentativeID = ?, ManufacturerID = ?, TerritoryID = ? WHERE RepresentativeID = ? AND ManufacturerID = ? AND TerritoryID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_REPRESENTATIVEWORKGROUP " + strRest, values);
	}
}
