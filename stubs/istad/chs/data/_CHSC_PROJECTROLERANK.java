// Stand-in for the istad.chs.data library: the generated row base of table CHSC_PROJECTROLERANK.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class _CHSC_PROJECTROLERANK extends DBObject
{
	static final String SELECT_LIST = "Role, CustomerRank, Influence";

	protected String strRole;
	protected int nCustomerRank;
	protected int nInfluence;
	protected String strKeyRole;
	protected int nKeyCustomerRank;

	public _CHSC_PROJECTROLERANK(ResultSet rset) throws SQLException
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
		nCustomerRank = rset.getInt("CustomerRank");
		nInfluence = rset.getInt("Influence");
		setKeys();
	}

	protected void setKeys()
	{
		strKeyRole = strRole;
		nKeyCustomerRank = nCustomerRank;
		bNew = false;
		bDirty = false;
	}

	public String getTableName()
	{
		return "CHSC_PROJECTROLERANK";
	}

	public String getKeyWhere()
	{
		return "Role = " + quote(strKeyRole) + " AND CustomerRank = " + nKeyCustomerRank;
	}

	protected Object[] getValues()
	{
		return new Object[] {strRole, nCustomerRank, nInfluence};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyRole, nKeyCustomerRank};
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PROJECTROLERANK (" + SELECT_LIST + ") VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PROJECTROLERANK SET Role = ?, CustomerRank = ?, Influence = ? WHERE Role = ? AND CustomerRank = ?", getValues(), getKeyValues());
		setKeys();
	}
}
