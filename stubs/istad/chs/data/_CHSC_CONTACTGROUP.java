// Stand-in for the istad.chs.data library: the generated row base of table CHSC_CONTACTGROUP.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_CONTACTGROUP extends DBObject
{
	static final String SELECT_LIST = "ContactGroup";

	protected String strContactGroup;
	protected String strKeyContactGroup;

	public _CHSC_CONTACTGROUP(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strContactGroup = rset.getString("ContactGroup");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyContactGroup = strContactGroup;
		bNew = false;
		bDirty = false;
	}

	public String getContactGroup()
	{
		return strContactGroup;
	}

	public String getTableName()
	{
		return "CHSC_CONTACTGROUP";
	}

	public String getKeyWhere()
	{
		return "ContactGroup = " + quote(strKeyContactGroup);
	}

	protected Object[] getValues()
	{
		return new Object[] {strContactGroup};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyContactGroup};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_CONTACTGROUP (" + SELECT_LIST + ") VALUES (?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_CONTACTGROUP SET ContactGroup = ? WHERE ContactGroup = ?", getValues(), getKeyValues());
		setKeys();
	}
}
