// Stand-in for the istad.chs library: generated row base of the table CHSC_DISTRIBUTORS_ALIAS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_DISTRIBUTORS_ALIAS extends DBObject
{
	protected String strDistributorID;
	protected String strDistributorName;
	protected String strKeyDistributorID;
	protected String strKeyDistributorName;

	public _CHSC_DISTRIBUTORS_ALIAS()
	{
	}

	public _CHSC_DISTRIBUTORS_ALIAS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DISTRIBUTORID\", \"DISTRIBUTORNAME\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDistributorID = NString.trim(res.getString(1));
		strDistributorName = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDistributorID = strDistributorID;
		strKeyDistributorName = strDistributorName;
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

	public String getDistributorName()
	{
		return strDistributorName;
	}

	public void setDistributorName(String strDistributorName)
	{
		bDirty |= !DataRow.equal(this.strDistributorName, strDistributorName);
		this.strDistributorName = testLenAndSet(strDistributorName, 128);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDistributorID, strDistributorName};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDistributorID, strKeyDistributorName};
	}

	public String getTableName()
	{
		return "CHSC_DISTRIBUTORS_ALIAS";
	}

	public String getKeyWhere()
	{
		return "DistributorID = " + quote(strKeyDistributorID) + " AND " + "DistributorName = " + quote(strKeyDistributorName);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_DISTRIBUTORS_ALIAS (DistributorID, DistributorName) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_DISTRIBUTORS_ALIAS SET DistributorID = ?, DistributorName = ? WHERE DistributorID = ? AND DistributorName = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_DISTRIBUTORS_ALIAS " + strRest, values);
	}
}
