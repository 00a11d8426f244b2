// Stand-in for the istad.chs library: generated row base of the table CHSC_DEPARTMENT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_DEPARTMENT extends DBObject
{
	protected String strDepartmentID;
	protected String strDescription;
	protected String strActive;
	protected String strKeyDepartmentID;

	public _CHSC_DEPARTMENT()
	{
	}

	public _CHSC_DEPARTMENT(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DEPARTMENTID\", \"DESCRIPTION\", \"ACTIVE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDepartmentID = NString.trim(res.getString(1));
		strDescription = NString.trim(res.getString(2));
		strActive = NString.trim(res.getString(3));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDepartmentID = strDepartmentID;
		bNew = false;
		bDirty = false;
	}

	public String getDepartmentID()
	{
		return strDepartmentID;
	}

	public void setDepartmentID(String strDepartmentID)
	{
		bDirty |= !DataRow.equal(this.strDepartmentID, strDepartmentID);
		this.strDepartmentID = testLenAndSet(strDepartmentID, 32);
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

	public String get(String strName)
	{
		switch (strName.toUpperCase())
		{
			case "DEPARTMENTID":
				return strDepartmentID;
			case "DESCRIPTION":
				return strDescription;
			case "ACTIVE":
				return strActive;
			default:
				return null;
		}
	}

	public void setByName(String strName, String strValue)
	{
		switch (strName.toUpperCase())
		{
			case "DEPARTMENTID":
				setDepartmentID(strValue);
				break;
			case "DESCRIPTION":
				setDescription(strValue);
				break;
			case "ACTIVE":
				setActive(strValue);
				break;
		}
	}

	protected Object[] getValues()
	{
		return new Object[] {strDepartmentID, strDescription, strActive};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDepartmentID};
	}

	public String getTableName()
	{
		return "CHSC_DEPARTMENT";
	}

	public String getKeyWhere()
	{
		return "DepartmentID = " + quote(strKeyDepartmentID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_DEPARTMENT (DepartmentID, Description, Active) VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_DEPARTMENT SET DepartmentID = ?, Description = ?, Active = ? WHERE DepartmentID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_DEPARTMENT " + strRest, values);
	}
}
