// Stand-in for the istad.chs.data library: the generated row base of table CHSC_CONTACT_DEPARTMENT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_CONTACT_DEPARTMENT extends DBObject
{
	static final String SELECT_LIST = "Department";

	protected String strDepartment;
	protected String strKeyDepartment;

	public _CHSC_CONTACT_DEPARTMENT(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strDepartment = rset.getString("Department");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDepartment = strDepartment;
		bNew = false;
		bDirty = false;
	}

	public String getDepartment()
	{
		return strDepartment;
	}

	public String getTableName()
	{
		return "CHSC_CONTACT_DEPARTMENT";
	}

	public String getKeyWhere()
	{
		return "Department = " + quote(strKeyDepartment);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDepartment};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDepartment};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_CONTACT_DEPARTMENT (" + SELECT_LIST + ") VALUES (?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_CONTACT_DEPARTMENT SET Department = ? WHERE Department = ?", getValues(), getKeyValues());
		setKeys();
	}
}
