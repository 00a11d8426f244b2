// Stand-in for the istad.chs library: generated row base of the table CHSC_PHONE_KINDS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_PHONE_KINDS extends DBObject
{
	protected String strKind;
	protected String strKeyKind;

	public _CHSC_PHONE_KINDS()
	{
	}

	public _CHSC_PHONE_KINDS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"KIND\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strKind = NString.trim(res.getString(1));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyKind = strKind;
		bNew = false;
		bDirty = false;
	}

	public String getKind()
	{
		return strKind;
	}

	public void setKind(String strKind)
	{
		bDirty |= !DataRow.equal(this.strKind, strKind);
		this.strKind = testLenAndSet(strKind, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {strKind};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyKind};
	}

	public String getTableName()
	{
		return "CHSC_PHONE_KINDS";
	}

	public String getKeyWhere()
	{
		return "Kind = " + quote(strKeyKind);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PHONE_KINDS (Kind) VALUES (?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PHONE_KINDS SET Kind = ? WHERE Kind = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_PHONE_KINDS " + strRest, values);
	}
}
