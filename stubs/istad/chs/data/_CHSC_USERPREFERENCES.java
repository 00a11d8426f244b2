// Stand-in for the istad.chs library: generated row base of the table CHSC_USERPREFERENCES.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_USERPREFERENCES extends DBObject
{
	protected String strUserID;
	protected String strVarName;
	protected String strVarValue;
	protected String strKeyUserID;
	protected String strKeyVarName;

	public _CHSC_USERPREFERENCES()
	{
	}

	public _CHSC_USERPREFERENCES(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"USERID\", \"VARNAME\", \"VARVALUE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strUserID = NString.trim(res.getString(1));
		strVarName = NString.trim(res.getString(2));
		strVarValue = NString.trim(res.getString(3));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyUserID = strUserID;
		strKeyVarName = strVarName;
		bNew = false;
		bDirty = false;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public void setUserID(String strUserID)
	{
		bDirty |= !DataRow.equal(this.strUserID, strUserID);
		this.strUserID = testLenAndSet(strUserID, 32);
	}

	public String getVarName()
	{
		return strVarName;
	}

	public void setVarName(String strVarName)
	{
		bDirty |= !DataRow.equal(this.strVarName, strVarName);
		this.strVarName = testLenAndSet(strVarName, 256);
	}

	public String getVarValue()
	{
		return strVarValue;
	}

	public void setVarValue(String strVarValue)
	{
		bDirty |= !DataRow.equal(this.strVarValue, strVarValue);
		this.strVarValue = strVarValue;
	}

	protected Object[] getValues()
	{
		return new Object[] {strUserID, strVarName, strVarValue};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyUserID, strKeyVarName};
	}

	public String getTableName()
	{
		return "CHSC_USERPREFERENCES";
	}

	public String getKeyWhere()
	{
		return "UserID = " + quote(strKeyUserID) + " AND " + "VarName = " + quote(strKeyVarName);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_USERPREFERENCES (UserID, VarName, VarValue) VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_USERPREFERENCES SET UserID = ?, VarName = ?, VarValue = ? WHERE UserID = ? AND VarName = ?", getValues(), getKeyValues());
		setKeys();
	}

	public static ResultSet getMatchingRowsR(Connection conn, String strKeyUserID, String strKeyVarName) throws SQLException
	{
		return DataRow.query(conn, "SELECT " + getSelectListS() + " FROM CHSC_USERPREFERENCES", new String[] {"UserID", "VarName"}, strKeyUserID, strKeyVarName);
	}
}
