// Stand-in for the istad.chs library: generated row base of the table CHSC_USER_COVERING.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_USER_COVERING extends DBObject
{
	protected String strUserID;
	protected String strCoveredUserID;
	protected String strKeyUserID;
	protected String strKeyCoveredUserID;

	public _CHSC_USER_COVERING()
	{
	}

	public _CHSC_USER_COVERING(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"USERID\", \"COVEREDUSERID\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strUserID = NString.trim(res.getString(1));
		strCoveredUserID = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyUserID = strUserID;
		strKeyCoveredUserID = strCoveredUserID;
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

	public String getCoveredUserID()
	{
		return strCoveredUserID;
	}

	public void setCoveredUserID(String strCoveredUserID)
	{
		bDirty |= !DataRow.equal(this.strCoveredUserID, strCoveredUserID);
		this.strCoveredUserID = testLenAndSet(strCoveredUserID, 32);
	}

	protected Object[] getValues()
	{
		return new Object[] {strUserID, strCoveredUserID};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyUserID, strKeyCoveredUserID};
	}

	public String getTableName()
	{
		return "CHSC_USER_COVERING";
	}

	public String getKeyWhere()
	{
		return "UserID = " + quote(strKeyUserID) + " AND " + "CoveredUserID = " + quote(strKeyCoveredUserID);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_USER_COVERING (UserID, CoveredUserID) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_USER_COVERING SET UserID = ?, CoveredUserID = ? WHERE UserID = ? AND CoveredUserID = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_USER_COVERING " + strRest, values);
	}
}
