// Stand-in for the istad.chs library: generated row base of the table CHSC_SPLIT_AGENCIES.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_SPLIT_AGENCIES extends DBObject
{
	protected String strAgencyName;
	protected String strKeyAgencyName;

	public _CHSC_SPLIT_AGENCIES()
	{
	}

	public _CHSC_SPLIT_AGENCIES(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"AGENCYNAME\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strAgencyName = NString.trim(res.getString(1));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyAgencyName = strAgencyName;
		bNew = false;
		bDirty = false;
	}

	public String getAgencyName()
	{
		return strAgencyName;
	}

	public void setAgencyName(String strAgencyName)
	{
		bDirty |= !DataRow.equal(this.strAgencyName, strAgencyName);
		this.strAgencyName = testLenAndSet(strAgencyName, 128);
	}

	protected Object[] getValues()
	{
		return new Object[] {strAgencyName};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyAgencyName};
	}

	public String getTableName()
	{
		return "CHSC_SPLIT_AGENCIES";
	}

	public String getKeyWhere()
	{
		return "AgencyName = " + quote(strKeyAgencyName);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_SPLIT_AGENCIES (AgencyName) VALUES (?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_SPLIT_AGENCIES SET AgencyName = ? WHERE AgencyName = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_SPLIT_AGENCIES " + strRest, values);
	}
}
