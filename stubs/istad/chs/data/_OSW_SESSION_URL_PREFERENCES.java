// Stand-in for the istad.chs library: generated row base of the table OSW_SESSION_URL_PREFERENCES.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _OSW_SESSION_URL_PREFERENCES extends DBObject
{
	protected String strRestrictedURL;
	protected int nSessionID;
	protected String strSysSignature;
	protected String strVarName;
	protected String strVarValue;
	protected String strKeyRestrictedURL;
	protected int nKeySessionID;
	protected String strKeySysSignature;
	protected String strKeyVarName;

	public _OSW_SESSION_URL_PREFERENCES()
	{
	}

	public _OSW_SESSION_URL_PREFERENCES(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"RESTRICTEDURL\", \"SESSIONID\", \"SYSSIGNATURE\", \"VARNAME\", \"VARVALUE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strRestrictedURL = NString.trim(res.getString(1));
		nSessionID = res.getInt(2);
		strSysSignature = NString.trim(res.getString(3));
		strVarName = NString.trim(res.getString(4));
		strVarValue = NString.trim(res.getString(5));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyRestrictedURL = strRestrictedURL;
		nKeySessionID = nSessionID;
		strKeySysSignature = strSysSignature;
		strKeyVarName = strVarName;
		bNew = false;
		bDirty = false;
	}

	public String getRestrictedURL()
	{
		return strRestrictedURL;
	}

	public void setRestrictedURL(String strRestrictedURL)
	{
		bDirty |= !DataRow.equal(this.strRestrictedURL, strRestrictedURL);
		this.strRestrictedURL = testLenAndSet(strRestrictedURL, 2048);
	}

	public int getSessionID()
	{
		return nSessionID;
	}

	public void setSessionID(int nSessionID)
	{
		bDirty |= this.nSessionID != nSessionID;
		this.nSessionID = nSessionID;
	}

	public String getSysSignature()
	{
		return strSysSignature;
	}

	public void setSysSignature(String strSysSignature)
	{
		bDirty |= !DataRow.equal(this.strSysSignature, strSysSignature);
		this.strSysSignature = testLenAndSet(strSysSignature, 256);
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
		return new Object[] {strRestrictedURL, nSessionID, strSysSignature, strVarName, strVarValue};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyRestrictedURL, nKeySessionID, strKeySysSignature, strKeyVarName};
	}

	public String getTableName()
	{
		return "OSW_SESSION_URL_PREFERENCES";
	}

	public String getKeyWhere()
	{
		return "RestrictedURL = " + quote(strKeyRestrictedURL) + " AND " + "SessionID = " + nKeySessionID + " AND " + "SysSignature = " + quote(strKeySysSignature) + " AND " + "VarName = " + quote(strKeyVarName);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO OSW_SESSION_URL_PREFERENCES (RestrictedURL, SessionID, SysSignature, VarName, VarValue) VALUES (?, ?, ?, ?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE OSW_SESSION_URL_PREFERENCES SET RestrictedURL = ?, SessionID = ?, SysSignature = ?, VarName = ?, VarValue = ? WHERE RestrictedURL = ? AND SessionID = ? AND SysSignature = ? AND VarName = ?", getValues(), getKeyValues());
		setKeys();
	}

	public static ResultSet getMatchingRowsR(Connection conn, String strKeyRestrictedURL, int nKeySessionID, String strKeySysSignature, String strKeyVarName) throws SQLException
	{
		return DataRow.query(conn, "SELECT " + getSelectListS() + " FROM OSW_SESSION_URL_PREFERENCES", new String[] {"RestrictedURL", "SessionID", "SysSignature", "VarName"}, strKeyRestrictedURL, nKeySessionID, strKeySysSignature, strKeyVarName);
	}
}
