// Stand-in for the istad.chs.data library: the generated row base of table CHSC_UNIT_QUANTITY.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_UNIT_QUANTITY extends DBObject
{
	static final String SELECT_LIST = "Code, CodeDescription";

	protected String strCode;
	protected String strCodeDescription;
	protected String strKeyCode;

	public _CHSC_UNIT_QUANTITY(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strCode = rset.getString("Code");
		strCodeDescription = rset.getString("CodeDescription");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyCode = strCode;
		bNew = false;
		bDirty = false;
	}

	public String getCode()
	{
		return strCode;
	}

	public String getCodeDescription()
	{
		return strCodeDescription;
	}

	public String getTableName()
	{
		return "CHSC_UNIT_QUANTITY";
	}

	public String getKeyWhere()
	{
		return "Code = " + quote(strKeyCode);
	}

	protected Object[] getValues()
	{
		return new Object[] {strCode, strCodeDescription};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyCode};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_UNIT_QUANTITY (" + SELECT_LIST + ") VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_UNIT_QUANTITY SET Code = ?, CodeDescription = ? WHERE Code = ?", getValues(), getKeyValues());
		setKeys();
	}
}
