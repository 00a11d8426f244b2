package ingen.oasis.core.preferences;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * One preference value of an area (SysSignature) and name (VarName). UserID is the user the value
 * belongs to, blank for the global areas and "CONTACT:dbid:id" for a portal contact; SessionID is
 * 0 unless the value belongs to one session only.
 */
public class OASIS_PREFERENCES
{
	/**
	 * Ends in a space so a WHERE clause can be appended; its columns are those the ResultSet
	 * constructor reads.
	 */
	static final String SELECT = "SELECT UserID, SessionID, SysSignature, VarName, VarValue FROM OASIS_PREFERENCES ";

	String strUserID;
	int nSessionID;
	String strSysSignature;
	String strVarName;
	String strVarValue;

	OASIS_PREFERENCES(ResultSet res) throws SQLException
	{
		strUserID = res.getString("UserID");
		nSessionID = res.getInt("SessionID");
		strSysSignature = res.getString("SysSignature");
		strVarName = res.getString("VarName");
		strVarValue = res.getString("VarValue");
	}

	public String getUserID() { return strUserID; }
	public void setUserID(String str) { strUserID = str; }
	public String getSysSignature() { return strSysSignature; }
	public String getVarName() { return strVarName; }
	public String getVarValue() { return strVarValue; }

	public void insert(Connection conn) throws SQLException
	{
		// Adds a row without checking for an existing one; setValue deletes first.
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO OASIS_PREFERENCES (UserID, SessionID, SysSignature, VarName, VarValue) VALUES (?, ?, ?, ?, ?)"))
		{
			ps.setString(1, strUserID);
			ps.setInt(2, nSessionID);
			ps.setString(3, strSysSignature);
			ps.setString(4, strVarName);
			ps.setString(5, strVarValue);
			ps.executeUpdate();
		}
	}

	/**
	 * The lasting (not per session) preferences of a user, of one area or of all areas when
	 * strSysSignature is null.
	 */
	public static ArrayList<OASIS_PREFERENCES> getSystemPrefrerences(Connection conn, String strUserID, String strSysSignature) throws SQLException
	{
		ArrayList<OASIS_PREFERENCES> al = new ArrayList<OASIS_PREFERENCES>();
		// SessionID 0 leaves out per-session values; the second placeholder is added only with a
		// signature, matching the binding below.
		String strSQL = SELECT + "WHERE UserID = ? AND SessionID = 0" + (strSysSignature == null ? "" : " AND SysSignature = ?");
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			ps.setString(1, strUserID);
			if (strSysSignature != null)
				ps.setString(2, strSysSignature);
			try (ResultSet res = ps.executeQuery())
			{
				while (res.next())
					al.add(new OASIS_PREFERENCES(res));
			}
		}
		return al;
	}

	/**
	 * The stored value, null when none is stored.
	 */
	static String getValue(Connection conn, String strUserID, int nSessionID, String strSysSignature, String strVarName) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("SELECT VarValue FROM OASIS_PREFERENCES WHERE UserID = ? AND SessionID = ? AND SysSignature = ? AND VarName = ?"))
		{
			ps.setString(1, strUserID);
			ps.setInt(2, nSessionID);
			ps.setString(3, strSysSignature);
			ps.setString(4, strVarName);
			try (ResultSet res = ps.executeQuery())
			{
				// Only the first matching row is read if more than one exists.
				return res.next() ? res.getString(1) : null;
			}
		}
	}

	/**
	 * Stores the value, replacing any earlier one; a null value removes it.
	 */
	static void setValue(Connection conn, String strUserID, int nSessionID, String strSysSignature, String strVarName, String strVarValue) throws SQLException
	{
		// Delete then insert leaves at most one row per key; run both in one transaction so a
		// failed insert does not lose the old value.
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM OASIS_PREFERENCES WHERE UserID = ? AND SessionID = ? AND SysSignature = ? AND VarName = ?"))
		{
			ps.setString(1, strUserID);
			ps.setInt(2, nSessionID);
			ps.setString(3, strSysSignature);
			ps.setString(4, strVarName);
			ps.executeUpdate();
		}
		// A null value ends with no row, so getValue then returns null.
		if (strVarValue != null)
		{
			OASIS_PREFERENCES pref = new OASIS_PREFERENCES();
			pref.strUserID = strUserID;
			pref.nSessionID = nSessionID;
			pref.strSysSignature = strSysSignature;
			pref.strVarName = strVarName;
			pref.strVarValue = strVarValue;
			pref.insert(conn);
		}
	}

	OASIS_PREFERENCES()
	{
	}
}
