// Stand-in for the istad.chs library: generated row base of the table CHSC_ATTACHMENT_KEY_VALUES.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_ATTACHMENT_KEY_VALUES extends DBObject
{
	protected String strKeyName;
	protected String strKeyValue;
	protected String strKeyKeyName;
	protected String strKeyKeyValue;

	public _CHSC_ATTACHMENT_KEY_VALUES()
	{
	}

	public _CHSC_ATTACHMENT_KEY_VALUES(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"KEYNAME\", \"KEYVALUE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strKeyName = NString.trim(res.getString(1));
		strKeyValue = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyKeyName = strKeyName;
		strKeyKeyValue = strKeyValue;
		bNew = false;
		bDirty = false;
	}

	public String getKeyName()
	{
		return strKeyName;
	}

	public void setKeyName(String strKeyName)
	{
		bDirty |= !DataRow.equal(this.strKeyName, strKeyName);
		this.strKeyName = testLenAndSet(strKeyName, 64);
	}

	public String getKeyValue()
	{
		return strKeyValue;
	}

	public void setKeyValue(String strKeyValue)
	{
		bDirty |= !DataRow.equal(this.strKeyValue, strKeyValue);
		this.strKeyValue = testLenAndSet(strKeyValue, 128);
	}

	protected Object[] getValues()
	{
		return new Object[] {strKeyName, strKeyValue};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyKeyName, strKeyKeyValue};
	}

	public String getTableName()
	{
		return "CHSC_ATTACHMENT_KEY_VALUES";
	}

	public String getKeyWhere()
	{
		return "KeyName = " + quote(strKeyKeyName) + " AND " + "KeyValue = " + quote(strKeyKeyValue);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_ATTACHMENT_KEY_VALUES (KeyName, KeyValue) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_ATTACHMENT_KEY_VALUES SET KeyName = ?, KeyValue = ? WHERE KeyName = ? AND KeyValue = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_ATTACHMENT_KEY_VALUES " + strRest, values);
	}
}
