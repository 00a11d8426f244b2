// Stand-in for the istad.chs library: generated row base of the table CHSC_DISTRIBUTORS_ALTERNATEROLE.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_DISTRIBUTORS_ALTERNATEROLE extends DBObject
{
	protected String strDistributorID;
	protected String strRole;
	protected String strSalesUserID;
	protected String strKeyDistributorID;
	protected String strKeyRole;

	public _CHSC_DISTRIBUTORS_ALTERNATEROLE()
	{
	}

	public _CHSC_DISTRIBUTORS_ALTERNATEROLE(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"DISTRIBUTORID\", \"ROLE\", \"SALESUSERID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strDistributorID = NString.trim(res.getString(1));
		strRole = NString.trim(res.getString(2));
		strSalesUserID = NString.trim(res.getString(3));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyDistributorID = strDistributorID;
		strKeyRole = strRole;
		bNew = false;
		bDirty = false;
	}

	public String getDistributorID()
	{
		return strDistributorID;
	}

	public void setDistributorID(String strDistributorID)
	{
		bDirty |= !DataRow.equal(this.strDistributorID, strDistributorID);
		this.strDistributorID = testLenAndSet(strDistributorID, 32);
	}

	public String getRole()
	{
		return strRole;
	}

	public void setRole(String strRole)
	{
		bDirty |= !DataRow.equal(this.strRole, strRole);
		this.strRole = testLenAndSet(strRole, 32);
	}

	public String getSalesUserID()
	{
		return strSalesUserID;
	}

	public void setSalesUserID(String strSalesUserID)
	{
		bDirty |= !DataRow.equal(this.strSalesUserID, strSalesUserID);
		this.strSalesUserID = testLenAndSet(strSalesUserID, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {strDistributorID, strRole, strSalesUserID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyDistributorID, strKeyRole};
	}

	public String getTableName()
	{
		return "CHSC_DISTRIBUTORS_ALTERNATEROLE";
	}

	public String getKeyWhere()
	{
		return "DistributorID = " + quote(strKeyDistributorID) + " AND " + "Role = " + quote(strKeyRole);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_DISTRIBUTORS_ALTERNATEROLE (DistributorID, Role, SalesUserID) VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_DISTRIBUTORS_ALTERNATEROLE SET DistributorID = ?, Role = ?, SalesUserID = ? WHERE DistributorID = ? AND Role = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_DISTRIBUTORS_ALTERNATEROLE " + strRest, values);
	}
}
