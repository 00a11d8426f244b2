// Stand-in for the istad.chs library: generated row base of the table CHSC_PREFERENCES.
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.NString;

public class _CHSC_PREFERENCES extends DBObject
{
	protected String strVarName;
	protected String strVarValue;
	protected String strKeyVarName;

	public _CHSC_PREFERENCES()
	{
	}

	public _CHSC_PREFERENCES(ResultSet res) throws SQLException
	{
		set(res);
	}

	public static String getSelectListS()
	{
		return "\"VARNAME\", \"VARVALUE\"";
	}

	public void set(ResultSet res) throws SQLException
	{
		strVarName = NString.trim(res.getString(1));
		strVarValue = NString.trim(res.getString(2));
		setKeys();
	}

	protected void setKeys()
	{
		strKeyVarName = strVarName;
		bNew = false;
		bDirty = false;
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
		return new Object[] {strVarName, strVarValue};
	}

	protected Object[] getKeyValues()
	{
		return new Object[] {strKeyVarName};
	}

	public String getTableName()
	{
		return "CHSC_PREFERENCES";
	}

	public String getKeyWhere()
	{
		return "VarName = " + quote(strKeyVarName);
	}

	public void insert(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "INSERT INTO CHSC_PREFERENCES (VarName, VarValue) VALUES (?, ?)", getValues());
		setKeys();
	}

	public void update(Connection conn) throws SQLException
	{
		DataRow.execute(conn, "UPDATE CHSC_PREFERENCES SET VarName = ?, VarValue = ? WHERE VarName = ?", getValues(), getKeyValues());
		setKeys();
	}
}
