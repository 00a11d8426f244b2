// Stand-in for the istad.chs library: generated row base of the table CHSC_CURRENCY.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_CURRENCY extends DBObject
{
	protected String strCurrency;
	protected String strKeyCurrency;

	public _CHSC_CURRENCY()
	{
	}

	public _CHSC_CURRENCY(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"CURRENCY\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strCurrency = NString.trim(res.getString(1));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyCurrency = strCurrency;
		bNew = false;
		bDirty = false;
	}

	public String getCurrency()
	{
		return strCurrency;
	}

	public void setCurrency(String strCurrency)
	{
		bDirty |= !DataRow.equal(this.strCurrency, strCurrency);
		this.strCurrency = testLenAndSet(strCurrency, 8);
	}

	protected Object[] getValues()
	{
		return new Object[] {strCurrency};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyCurrency};
	}

	public String getTableName()
	{
		return "CHSC_CURRENCY";
	}

	public String getKeyWhere()
	{
		return "Currency = " + quote(strKeyCurrency);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_CURRENCY (Currency) VALUES (?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_CURRENCY SET Currency = ? WHERE Currency = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_CURRENCY " + strRest, values);
	}
}
