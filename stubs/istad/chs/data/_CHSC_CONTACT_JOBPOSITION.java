// Stand-in for the istad.chs.data library: the generated row base of table CHSC_CONTACT_JOBPOSITION.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_CONTACT_JOBPOSITION extends DBObject
{
	static final String SELECT_LIST = "JobPosition";

	protected String strJobPosition;
	protected String strKeyJobPosition;

	public _CHSC_CONTACT_JOBPOSITION(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strJobPosition = rset.getString("JobPosition");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyJobPosition = strJobPosition;
		bNew = false;
		bDirty = false;
	}

	public String getJobPosition()
	{
		return strJobPosition;
	}

	public String getTableName()
	{
		return "CHSC_CONTACT_JOBPOSITION";
	}

	public String getKeyWhere()
	{
		return "JobPosition = " + quote(strKeyJobPosition);
	}

	protected Object[] getValues()
	{
		return new Object[] {strJobPosition};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyJobPosition};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_CONTACT_JOBPOSITION (" + SELECT_LIST + ") VALUES (?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_CONTACT_JOBPOSITION SET JobPosition = ? WHERE JobPosition = ?", getValues(), getKeyValues());
		setKeys();
	}
}
