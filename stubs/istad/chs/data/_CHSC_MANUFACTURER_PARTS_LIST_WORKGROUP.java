// Stand-in for the istad.chs library: generated row base of the table CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP extends DBObject
{
	protected String strDBID;
	protected int nPartsListIDN;
	protected String strApplication;
	protected String strWorkgroupID;
	protected String strKeyDBID;
	protected int nKeyPartsListIDN;
	protected String strKeyApplication;
	protected String strKeyWorkgroupID;

	public _CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP()
	{
	}

	public _CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DBID\", \"PARTSLISTIDN\", \"APPLICATION\", \"WORKGROUPID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDBID = NString.trim(res.getString(1));
		nPartsListIDN = res.getInt(2);
		strApplication = NString.trim(res.getString(3));
		strWorkgroupID = NString.trim(res.getString(4));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyPartsListIDN = nPartsListIDN;
		strKeyApplication = strApplication;
		strKeyWorkgroupID = strWorkgroupID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public void setDBID(String strDBID)
	{
		bDirty |= !DataRow.equal(this.strDBID, strDBID);
		this.strDBID = testLenAndSet(strDBID, 32);
	}

	public int getPartsListIDN()
	{
		return nPartsListIDN;
	}

	public void setPartsListIDN(int nPartsListIDN)
	{
		bDirty |= this.nPartsListIDN != nPartsListIDN;
		this.nPartsListIDN = nPartsListIDN;
	}

	public String getApplication()
	{
		return strApplication;
	}

	public void setApplication(String strApplication)
	{
		bDirty |= !DataRow.equal(this.strApplication, strApplication);
		this.strApplication = testLenAndSet(strApplication, 32);
	}

	public String getWorkgroupID()
	{
		return strWorkgroupID;
	}

	public void setWorkgroupID(String strWorkgroupID)
	{
		bDirty |= !DataRow.equal(this.strWorkgroupID, strWorkgroupID);
		this.strWorkgroupID = testLenAndSet(strWorkgroupID, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nPartsListIDN, strApplication, strWorkgroupID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyPartsListIDN, strKeyApplication, strKeyWorkgroupID};
	}

	public String getTableName()
	{
		return "CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND " + "PartsListIDN = " + nKeyPartsListIDN + " AND " + "Application = " + quote(strKeyApplication) + " AND " + "WorkgroupID = " + quote(strKeyWorkgroupID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP (DBID, PartsListIDN, Application, WorkgroupID) VALUES (?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP SET DBID = ?, PartsListIDN = ?, Application = ?, WorkgroupID = ? WHERE DBID = ? AND PartsListIDN = ? AND Application = ? AND WorkgroupID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_MANUFACTURER_PARTS_LIST_WORKGROUP " + strRest, values);
	}
}
