// Stand-in for the istad.chs library: the database-wide settings, one value per name in CHSC_PREFERENCES.
package istad.chs;

import istad.chs.data._CHSC_PREFERENCES;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import norian.util.Debug;

public class CHSC_PREFERENCES extends _CHSC_PREFERENCES
{
	CHSC_PREFERENCES()
	{
	}

	CHSC_PREFERENCES(ResultSet res) throws SQLException
	{
		super(res);
	}

	static CHSC_PREFERENCES load(Connection conn, String strVarName) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("SELECT " + getSelectListS() + " FROM CHSC_PREFERENCES WHERE VarName = ?"))
		{
			ps.setString(1, strVarName);
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? new CHSC_PREFERENCES(res) : null;
			}
		}
	}

	/**
	 * The value of strVarName; strDefault when it has none.
	 */
	public static String getPreference(Connection conn, String strVarName, String strDefault) throws SQLException
	{
		CHSC_PREFERENCES pref = load(conn, strVarName);
		return pref == null || pref.getVarValue() == null ? strDefault : pref.getVarValue();
	}

	/**
	 * The value of strVarName read through the login's connection; strDefault when it has none or the database can't be read.
	 */
	public static String getPreference(String strVarName, String strDefault)
	{
		try
		{
			return getPreference(DBLogin.getAnyConnection(), strVarName, strDefault);
		} catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			return strDefault;
		}
	}

	public static void setPreference(Connection conn, String strVarName, String strValue) throws SQLException
	{
		CHSC_PREFERENCES pref = load(conn, strVarName);
		if (pref == null)
		{
			pref = new CHSC_PREFERENCES();
			pref.setVarName(strVarName);
		}
		pref.setVarValue(strValue);
		pref.save(conn);
	}
}
