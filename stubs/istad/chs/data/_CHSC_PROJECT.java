// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PROJECT.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class _CHSC_PROJECT extends DBObject
{
	static final String SELECT_LIST = "DBID, ProjectID, ProjectName, CreateTerritoryID, CreateUserID, CreateDate";

	protected String strDBID;
	protected int nProjectID;
	protected String strProjectName;
	protected String strCreateTerritoryID;
	protected String strCreateUserID;
	protected Date dtCreateDate;
	protected String strKeyDBID;
	protected int nKeyProjectID;

	public _CHSC_PROJECT(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		strDBID = rset.getString("DBID");
		nProjectID = rset.getInt("ProjectID");
		strProjectName = rset.getString("ProjectName");
		strCreateTerritoryID = rset.getString("CreateTerritoryID");
		strCreateUserID = rset.getString("CreateUserID");
		dtCreateDate = rset.getTimestamp("CreateDate");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDBID = strDBID;
		nKeyProjectID = nProjectID;
		bNew = false;
		bDirty = false;
	}

	public String getDBID()
	{
		return strDBID;
	}

	public int getProjectID()
	{
		return nProjectID;
	}

	public String getProjectName()
	{
		return strProjectName;
	}

	public Date getCreateDate()
	{
		return dtCreateDate;
	}

	public String getTableName()
	{
		return "CHSC_PROJECT";
	}

	public String getKeyWhere()
	{
		return "DBID = " + quote(strKeyDBID) + " AND ProjectID = " + nKeyProjectID;
	}

	protected Object[] getValues()
	{
		return new Object[] {strDBID, nProjectID, strProjectName, strCreateTerritoryID, strCreateUserID, dtCreateDate};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDBID, nKeyProjectID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PROJECT (" + SELECT_LIST + ") VALUES (?, ?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PROJECT SET DBID = ?, ProjectID = ?, ProjectName = ?, CreateTerritoryID = ?, CreateUserID = ?, CreateDate = ? WHERE DBID = ? AND ProjectID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
