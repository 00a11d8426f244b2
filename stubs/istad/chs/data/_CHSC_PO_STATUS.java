// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PO_STATUS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_PO_STATUS extends DBObject
{
	static final String SELECT_LIST = "StatusID, Name, Closed";

	protected int nStatusID;
	protected String strName;
	protected String strClosed;
	protected int nKeyStatusID;

	public _CHSC_PO_STATUS(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		nStatusID = rset.getInt("StatusID");
		strName = rset.getString("Name");
		strClosed = rset.getString("Closed");
		setKeys();
	}

	protected void setKeys()
	{
		nKeyStatusID = nStatusID;
		bNew = false;
		bDirty = false;
	}

	public int getStatusID()
	{
		return nStatusID;
	}

	public String getName()
	{
		return strName;
	}

	public String getTableName()
	{
		return "CHSC_PO_STATUS";
	}

	public String getKeyWhere()
	{
		return "StatusID = " + nKeyStatusID;
	}

	protected Object[] getValues()
	{
		return new Object[] {nStatusID, strName, strClosed};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyStatusID};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PO_STATUS (" + SELECT_LIST + ") VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PO_STATUS SET StatusID = ?, Name = ?, Closed = ? WHERE StatusID = ?", getValues(), getKeyValues());
		setKeys();
	}
}
