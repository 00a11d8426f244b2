// Stand-in for the istad.chs library: generated row base of the table CHSC_SOFTWARE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_SOFTWARE extends DBObject
{
	protected String strDatabaseID;
	protected String strLIC_TO;
	protected String strKeyDatabaseID;

	public _CHSC_SOFTWARE()
	{
	}

	public _CHSC_SOFTWARE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DATABASEID\", \"LIC_TO\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDatabaseID = NString.trim(res.getString(1));
		strLIC_TO = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDatabaseID = strDatabaseID;
		bNew = false;
		bDirty = false;
	}

	public String getDatabaseID()
	{
		return strDatabaseID;
	}

	public void setDatabaseID(String strDatabaseID)
	{
		bDirty |= !DataRow.equal(this.strDatabaseID, strDatabaseID);
		this.strDatabaseID = testLenAndSet(strDatabaseID, 32);
	}

	public String getLIC_TO()
	{
		return strLIC_TO;
	}

	public void setLIC_TO(String strLIC_TO)
	{
		bDirty |= !DataRow.equal(this.strLIC_TO, strLIC_TO);
		this.strLIC_TO = testLenAndSet(strLIC_TO, 128);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDatabaseID, strLIC_TO};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDatabaseID};
	}

	public String getTableName()
	{
		return "CHSC_SOFTWARE";
	}

	public String getKeyWhere()
	{
		return "DatabaseID = " + quote(strKeyDatabaseID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_SOFTWARE (DatabaseID, LIC_TO) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_SOFTWARE SET DatabaseID = ?, LIC_TO = ? WHERE DatabaseID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
