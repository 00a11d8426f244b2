// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PROJECTVERTICAL.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_PROJECTVERTICAL extends DBObject
{
	static final String SELECT_LIST = "Vertical";

	protected String strVertical;
	protected String strKeyVertical;

	public _CHSC_PROJECTVERTICAL(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strVertical = rset.getString("Vertical");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyVertical = strVertical;
		bNew = false;
		bDirty = false;
	}

	public String getVertical()
	{
		return strVertical;
	}

	public String getTableName()
	{
		return "CHSC_PROJECTVERTICAL";
	}

	public String getKeyWhere()
	{
		return "Vertical = " + quote(strKeyVertical);
	}

	protected Object[] getValues()
	{
		return new Object[] {strVertical};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyVertical};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PROJECTVERTICAL (" + SELECT_LIST + ") VALUES (?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PROJECTVERTICAL SET Vertical = ? WHERE Vertical = ?", getValues(), getKeyValues());
		setKeys();
	}
}
