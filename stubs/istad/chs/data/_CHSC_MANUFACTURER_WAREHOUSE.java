// Stand-in for the istad.chs library: generated row base of the table CHSC_MANUFACTURER_WAREHOUSE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_MANUFACTURER_WAREHOUSE extends DBObject
{
	protected String strManufacturerID;
	protected String strWarehouseCode;
	protected String strDescription;
	protected String strShipCity;
	protected String strShipState;
	protected String strIsDefault;
	protected String strKeyManufacturerID;
	protected String strKeyWarehouseCode;

	public _CHSC_MANUFACTURER_WAREHOUSE()
	{
	}

	public _CHSC_MANUFACTURER_WAREHOUSE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"MANUFACTURERID\", \"WAREHOUSECODE\", \"DESCRIPTION\", \"SHIPCITY\", \"SHIPSTATE\", \"ISDEFAULT\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strManufacturerID = NString.trim(res.getString(1));
		strWarehouseCode = NString.trim(res.getString(2));
		strDescription = NString.trim(res.getString(3));
		strShipCity = NString.trim(res.getString(4));
		strShipState = NString.trim(res.getString(5));
		strIsDefault = NString.trim(res.getString(6));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyManufacturerID = strManufacturerID;
		strKeyWarehouseCode = strWarehouseCode;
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

	public String getWarehouseCode()
	{
		return strWarehouseCode;
	}

	public void setWarehouseCode(String strWarehouseCode)
	{
		bDirty |= !DataRow.equal(this.strWarehouseCode, strWarehouseCode);
		this.strWarehouseCode = testLenAndSet(strWarehouseCode, 32);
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

	public String getShipCity()
	{
		return strShipCity;
	}

	public void setShipCity(String strShipCity)
	{
		bDirty |= !DataRow.equal(this.strShipCity, strShipCity);
		this.strShipCity = testLenAndSet(strShipCity, 64);
	}

	public String getShipState()
	{
		return strShipState;
	}

	public void setShipState(String strShipState)
	{
		bDirty |= !DataRow.equal(this.strShipState, strShipState);
		this.strShipState = testLenAndSet(strShipState, 32);
	}

	public String getIsDefault()
	{
		return strIsDefault;
	}

	public void setIsDefault(String strIsDefault)
	{
		bDirty |= !DataRow.equal(this.strIsDefault, strIsDefault);
		this.strIsDefault = testLenAndSet(strIsDefault, 1);
	}

	protected Object[] getValues()
	{
		return new Object[] {strManufacturerID, strWarehouseCode, strDescription, strShipCity, strShipState, strIsDefault};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyManufacturerID, strKeyWarehouseCode};
	}

	public String getTableName()
	{
		return "CHSC_MANUFACTURER_WAREHOUSE";
	}

	public String getKeyWhere()
	{
		return "ManufacturerID = " + quote(strKeyManufacturerID) + " AND " + "WarehouseCode = " + quote(strKeyWarehouseCode);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_MANUFACTURER_WAREHOUSE (ManufacturerID, WarehouseCode, Description, ShipCity, ShipState, IsDefault) VALUES (?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_MANUFACTURER_WAREHOUSE SET ManufacturerID = ?, WarehouseCode = ?, Description = ?, ShipCity = ?, ShipState = ?, IsDefault = ? WHERE ManufacturerID = ? AND WarehouseCode = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_MANUFACTURER_WAREHOUSE " + strRest, values);
	}
}
