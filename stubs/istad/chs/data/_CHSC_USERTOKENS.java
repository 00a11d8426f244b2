// Stand-in for the istad.chs library: generated row base of the table CHSC_USERTOKENS.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_USERTOKENS extends DBObject
{
	protected String strUserID;
	protected String strToken;
	protected String strValue;
	protected String strKeyUserID;
	protected String strKeyToken;

	public _CHSC_USERTOKENS()
	{
	}

	public _CHSC_USERTOKENS(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"USERID\", \"TOKEN\", \"TOKENVALUE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strUserID = NString.trim(res.getString(1));
		strToken = NString.trim(res.getString(2));
		strValue = NString.trim(res.getString(3));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyUserID = strUserID;
		strKeyToken = strToken;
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

	public String getToken()
	{
		return strToken;
	}

	public void setToken(String strToken)
	{
		bDirty |= !DataRow.equal(this.strToken, strToken);
		this.strToken = testLenAndSet(strToken, 64);
	}

	public String getValue()
	{
		return strValue;
	}

	public void setValue(String strValue)
	{
		bDirty |= !DataRow.equal(this.strValue, strValue);
		this.strValue = testLenAndSet(strValue, 256);
	}

	protected Object[] getValues()
	{
		return new Object[] {strUserID, strToken, strValue};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyUserID, strKeyToken};
	}

	public String getTableName()
	{
		return "CHSC_USERTOKENS";
	}

	public String getKeyWhere()
	{
		return "UserID = " + quote(strKeyUserID) + " AND " + "Token = " + quote(strKeyToken);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_USERTOKENS (UserID, Token, TokenValue) VALUES (?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_USERTOKENS SET UserID = ?, Token = ?, TokenValue = ? WHERE UserID = ? AND Token = ?", getValues(), getKeyValues());
		setKeys();
	}

	protected static ResultSet query(Connection conn, String strRest, Object... values) throws SQLException
	{
		return DataRow.select(conn, "SELECT " + getSelectListS() + " FROM CHSC_USERTOKENS " + strRest, values);
	}
}
