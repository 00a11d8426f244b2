// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PO_TYPE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_PO_TYPE extends DBObject
{
	static final String SELECT_LIST = "OrderType, Description";

	protected int nOrderType;
	protected String strDescription;
	protected int nKeyOrderType;

	public _CHSC_PO_TYPE(ResultSet rset) throws SQLException
	{
		set(rset);
	}

	public static String getSelectListS()
	{
		return SELECT_LIST;
	}

	public void set(ResultSet rset) throws SQLException
	{
		nOrderType = rset.getInt("OrderType");
		strDescription = rset.getString("Description");
		setKeys();
	}

	protected void setKeys()
	{
		nKeyOrderType = nOrderType;
		bNew = false;
		bDirty = false;
	}

	public String getDescription()
	{
		return strDescription;
	}

	public String getTableName()
	{
		return "CHSC_PO_TYPE";
	}

	public String getKeyWhere()
	{
		return "OrderType = " + nKeyOrderType;
	}

	protected Object[] getValues()
	{
		return new Object[] {nOrderType, strDescription};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {nKeyOrderType};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PO_TYPE (" + SELECT_LIST + ") VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PO_TYPE SET OrderType = ?, Description = ? WHERE OrderType = ?", getValues(), getKeyValues());
		setKeys();
	}
}
