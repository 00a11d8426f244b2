// Stand-in for the istad.chs library: generated row base of the table CHSC_LOCATION.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_LOCATION extends DBObject
{
	protected String strLocationID;
	protected String strDescription;
	protected String strActive;
	protected String strKeyLocationID;

	public _CHSC_LOCATION()
	{
	}

	public _CHSC_LOCATION(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"LOCATIONID\", \"DESCRIPTION\", \"ACTIVE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strLocationID = NString.trim(res.getString(1));
		strDescription = NString.trim(res.getString(2));
		strActive = NString.trim(res.getString(3));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyLocationID = strLocationID;
		bNew = false;
		bDirty = false;
	}

	public String getLocationID()
	{
		return strLocationID;
	}

	public void setLocationID(String strLocationID)
	{
		bDirty |= !DataRow.equal(this.strLocationID, strLocationID);
		this.strLocationID = testLenAndSet(strLocationID, 32);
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

	protected Object[] getValues()
	{
		return new Object[] {strLocationID, strDescription, strActive};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyLocationID};
	}

	public String getTableName()
	{
		return "CHSC_LOCATION";
	}

	public String getKeyWhere()
	{
		return "LocationID = " + quote(strKeyLocationID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_LOCATION (LocationID, Description, Active) VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_LOCATION SET LocationID = ?, Description = ?, Active = ? WHERE LocationID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_LOCATION " + strRest, values);
	}
}
