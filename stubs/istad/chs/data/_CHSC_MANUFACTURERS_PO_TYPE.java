// Stand-in for the istad.chs library: generated row base of the table CHSC_MANUFACTURERS_PO_TYPE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_MANUFACTURERS_PO_TYPE extends DBObject
{
	protected String strManufacturerID;
	protected int nPOType;
	protected int nLeadTime;
	protected String strKeyManufacturerID;
	protected int nKeyPOType;

	public _CHSC_MANUFACTURERS_PO_TYPE()
	{
	}

	public _CHSC_MANUFACTURERS_PO_TYPE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"MANUFACTURERID\", \"POTYPE\", \"LEADTIME\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strManufacturerID = NString.trim(res.getString(1));
		nPOType = res.getInt(2);
		nLeadTime = res.getInt(3);
		setKeys();
	}

	protected void setKeys()
	{
		strKeyManufacturerID = strManufacturerID;
		nKeyPOType = nPOType;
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

	public int getPOType()
	{
		return nPOType;
	}

	public void setPOType(int nPOType)
	{
		bDirty |= this.nPOType != nPOType;
		this.nPOType = nPOType;
	}

	public int getLeadTime()
	{
		return nLeadTime;
	}

	public void setLeadTime(int nLeadTime)
	{
		bDirty |= this.nLeadTime != nLeadTime;
		this.nLeadTime = nLeadTime;
	}

	protected Object[] getValues()
	{
		return new Object[] {strManufacturerID, nPOType, nLeadTime};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyManufacturerID, nKeyPOType};
	}

	public String getTableName()
	{
		return "CHSC_MANUFACTURERS_PO_TYPE";
	}

	public String getKeyWhere()
	{
		return "ManufacturerID = " + quote(strKeyManufacturerID) + " AND " + "POType = " + nKeyPOType;
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_MANUFACTURERS_PO_TYPE (ManufacturerID, POType, LeadTime) VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_MANUFACTURERS_PO_TYPE SET ManufacturerID = ?, POType = ?, LeadTime = ? WHERE ManufacturerID = ? AND POType = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_MANUFACTURERS_PO_TYPE " + strRest, values);
	}
}
