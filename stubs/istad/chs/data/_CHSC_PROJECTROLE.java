// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PROJECTROLE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_PROJECTROLE extends DBObject
{
	static final String SELECT_LIST = "Role, Required, AlwaysShow";

	protected String strRole;
	protected String strRequired;
	protected String strAlwaysShow;
	protected String strKeyRole;

	public _CHSC_PROJECTROLE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strRole = rset.getString("Role");
		strRequired = rset.getString("Required");
		strAlwaysShow = rset.getString("AlwaysShow");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyRole = strRole;
		bNew = false;
		bDirty = false;
	}

	public String getRole()
	{
		return strRole;
	}

	public String getRequired()
	{
		return strRequired;
	}

	public String getAlwaysShow()
	{
		return strAlwaysShow;
	}

	public String getTableName()
	{
		return "CHSC_PROJECTROLE";
	}

	public String getKeyWhere()
	{
		return "Role = " + quote(strKeyRole);
	}

	protected Object[] getValues()
	{
		return new Object[] {strRole, strRequired, strAlwaysShow};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyRole};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PROJECTROLE (" + SELECT_LIST + ") VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PROJECTROLE SET Role = ?, Required = ?, AlwaysShow = ? WHERE Role = ?", getValues(), getKeyValues());
		setKeys();
	}
}
