// Stand-in for the istad.chs library: generated row base of the table CHSC_ATTACHMENT_KEYS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_ATTACHMENT_KEYS extends DBObject
{
	protected String strKeyName;
	protected String strValueType;
	protected String strKeyKeyName;

	public _CHSC_ATTACHMENT_KEYS()
	{
	}

	public _CHSC_ATTACHMENT_KEYS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"KEYNAME\", \"VALUETYPE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strKeyName = NString.trim(res.getString(1));
		strValueType = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyKeyName = strKeyName;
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

	public String getValueType()
	{
		return strValueType;
	}

	public void setValueType(String strValueType)
	{
		bDirty |= !DataRow.equal(this.strValueType, strValueType);
		this.strValueType = testLenAndSet(strValueType, 1);
	}

	protected Object[] getValues()
	{
		return new Object[] {strKeyName, strValueType};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyKeyName};
	}

	public String getTableName()
	{
		return "CHSC_ATTACHMENT_KEYS";
	}

	public String getKeyWhere()
	{
		return "KeyName = " + quote(strKeyKeyName);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_ATTACHMENT_KEYS (KeyName, ValueType) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_ATTACHMENT_KEYS SET KeyName = ?, ValueType = ? WHERE KeyName = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_ATTACHMENT_KEYS " + strRest, values);
	}
}
