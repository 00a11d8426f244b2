/*
 * Maps rows of the OSW_SESSION_CONTACT table to objects. The public constructor starts a new
 * session by picking the next session number, the ResultSet constructor loads an existing row, and
 * save inserts or updates depending on which was used. The bNew flag links them: it is true until
 * the first save, which switches later saves to UPDATE. Every lookup goes through getRows, which
 * appends a WHERE clause to the shared column list and binds parameters in order. Status strings
 * and the Date to Timestamp conversion come from OSW_SESSION_USER.
 */
package ingen.oasis.core.preferences;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * One row per O4 session of a customer portal contact (web "WEB: host" or API token "API: ..."),
 * keyed by the contact's DBID and ID and the session number, which is given out when the object
 * is made.
 */
public class OSW_SESSION_CONTACT
{
	/**
	 * The status values are those of OSW_SESSION_USER, so status checks read the same for users
	 * and contacts.
	 */
	public static final String STATUS_ACTIVE = OSW_SESSION_USER.STATUS_ACTIVE;
	public static final String STATUS_TERMINATED = OSW_SESSION_USER.STATUS_TERMINATED;
	public static final String STATUS_LOGOUT = OSW_SESSION_USER.STATUS_LOGOUT;

	/**
	 * The column list ends with the table name and a space so getRows can append its WHERE clause
	 * directly.
	 */
	static final String SELECT = "SELECT ContactDBID, ContactID, SessionID, TerritoryID, CreateDate, UpdateDate, ExpirationDate, HitCount, "
			+ "ExternalHost, Token, TokenName, Status FROM OSW_SESSION_CONTACT ";

	/**
	 * True for an object made by the public constructor, until it is saved; save uses it to pick
	 * INSERT or UPDATE.
	 */
	boolean bNew = true;
	String strContactDBID;
	int nContactID;
	int nSessionID;
	String strTerritoryID;
	Date dateCreate;
	Date dateUpdate;
	Date dateExpiration;
	int nHitCount;
	String strExternalHost;
	String strToken;
	String strTokenName;
	String strStatus;

	/**
	 * A new session of the contact, numbered one above the contact's highest session so far.
	 */
	public OSW_SESSION_CONTACT(Connection conn, String strContactDBID, int nContactID) throws SQLException
	{
		this.strContactDBID = strContactDBID;
		this.nContactID = nContactID;
		try (PreparedStatement ps = conn.prepareStatement("SELECT MAX(SessionID) FROM OSW_SESSION_CONTACT WHERE ContactDBID = ? AND ContactID = ?"))
		{
			ps.setString(1, strContactDBID);
			ps.setInt(2, nContactID);
			try (ResultSet res = ps.executeQuery())
			{
				// MAX gives one row holding NULL when the contact has no sessions, and getInt
				// reads NULL as 0, so the first session is 1. With sessions up to 4, the next is
				// 5.
				nSessionID = (res.next() ? res.getInt(1) : 0) + 1;
			}
		}
	}

	OSW_SESSION_CONTACT(ResultSet res) throws SQLException
	{
		// Loaded rows already exist, so save must update them.
		bNew = false;
		strContactDBID = res.getString("ContactDBID");
		nContactID = res.getInt("ContactID");
		nSessionID = res.getInt("SessionID");
		strTerritoryID = res.getString("TerritoryID");
		dateCreate = res.getTimestamp("CreateDate");
		dateUpdate = res.getTimestamp("UpdateDate");
		dateExpiration = res.getTimestamp("ExpirationDate");
		nHitCount = res.getInt("HitCount");
		strExternalHost = res.getString("ExternalHost");
		strToken = res.getString("Token");
		strTokenName = res.getString("TokenName");
		strStatus = res.getString("Status");
	}

	public String getContactDBID() { return strContactDBID; }
	public int getContactID() { return nContactID; }
	public int getSessionID() { return nSessionID; }
	public String getTerritoryID() { return strTerritoryID; }
	public void setTerritoryID(String str) { strTerritoryID = str; }
	public Date getCreateDate() { return dateCreate; }
	public void setCreateDate(Date date) { dateCreate = date; }
	public Date getUpdateDate() { return dateUpdate; }
	public void setUpdateDate(Date date) { dateUpdate = date; }
	public Date getExpirationDate() { return dateExpiration; }
	public void setExpirationDate(Date date) { dateExpiration = date; }
	public int getHitCount() { return nHitCount; }
	public void setHitCount(int n) { nHitCount = n; }
	public String getExternalHost() { return strExternalHost; }
	public void setExternalHost(String str) { strExternalHost = str; }
	public String getToken() { return strToken; }
	public void setToken(String str) { strToken = str; }
	public String getTokenName() { return strTokenName; }
	public void setTokenName(String str) { strTokenName = str; }
	public String getStatus() { return strStatus; }
	public void setStatus(String str) { strStatus = str; }

	/**
	 * A session without an expiration date does not expire.
	 */
	public boolean isExpired()
	{
		// An expiration earlier than now gives true.
		return dateExpiration != null && dateExpiration.before(new Date());
	}

	public boolean isActive()
	{
		// Written with the constant first so a null status gives false.
		return STATUS_ACTIVE.equals(strStatus);
	}

	public void save(Connection conn) throws SQLException
	{
		// Both statements list the three key columns last, so the same twelve bindings serve
		// INSERT and UPDATE.
		String strSQL = bNew
				? "INSERT INTO OSW_SESSION_CONTACT (TerritoryID, CreateDate, UpdateDate, ExpirationDate, HitCount, ExternalHost, Token, TokenName, Status, ContactDBID, ContactID, SessionID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
				: "UPDATE OSW_SESSION_CONTACT SET TerritoryID = ?, CreateDate = ?, UpdateDate = ?, ExpirationDate = ?, HitCount = ?, ExternalHost = ?, Token = ?, TokenName = ?, Status = ? WHERE ContactDBID = ? AND ContactID = ? AND SessionID = ?";
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			ps.setString(1, strTerritoryID);
			ps.setTimestamp(2, OSW_SESSION_USER.toTimestamp(dateCreate));
			ps.setTimestamp(3, OSW_SESSION_USER.toTimestamp(dateUpdate));
			ps.setTimestamp(4, OSW_SESSION_USER.toTimestamp(dateExpiration));
			ps.setInt(5, nHitCount);
			ps.setString(6, strExternalHost);
			ps.setString(7, strToken);
			ps.setString(8, strTokenName);
			ps.setString(9, strStatus);
			ps.setString(10, strContactDBID);
			ps.setInt(11, nContactID);
			ps.setInt(12, nSessionID);
			ps.executeUpdate();
		}
		// After the insert, further saves of this object update the same row.
		bNew = false;
	}

	public static OSW_SESSION_CONTACT getContactSession(Connection conn, String strContactDBID, int nContactID, int nSessionID) throws SQLException
	{
		ArrayList<OSW_SESSION_CONTACT> al = getRows(conn, "WHERE ContactDBID = ? AND ContactID = ? AND SessionID = ?", strContactDBID, nContactID, nSessionID);
		// Returns the first matching row, or null when none matches.
		return al.isEmpty() ? null : al.get(0);
	}

	/**
	 * The contact's newest active web session, null when there is none.
	 */
	public static OSW_SESSION_CONTACT getActiveUISession(Connection conn, String strContactDBID, int nContactID) throws SQLException
	{
		// Sorting by CreateDate descending puts the newest session first, and that row is the one
		// returned. The LIKE pattern keeps only hosts starting with "WEB:".
		ArrayList<OSW_SESSION_CONTACT> al = getRows(conn, "WHERE ContactDBID = ? AND ContactID = ? AND Status = ? AND ExternalHost LIKE ? ORDER BY CreateDate DESC",
				strContactDBID, nContactID, STATUS_ACTIVE, "WEB:%");
		return al.isEmpty() ? null : al.get(0);
	}

	public static ArrayList<OSW_SESSION_CONTACT> getActiveAPISessions(Connection conn, String strContactDBID, int nContactID) throws SQLException
	{
		// API sessions are those whose ExternalHost starts with "API:"; all active ones are
		// returned in session order.
		return getRows(conn, "WHERE ContactDBID = ? AND ContactID = ? AND Status = ? AND ExternalHost LIKE ? ORDER BY SessionID",
				strContactDBID, nContactID, STATUS_ACTIVE, "API:%");
	}

	public static ArrayList<OSW_SESSION_CONTACT> getAllForContact(Connection conn, String strContactDBID, int nContactID) throws SQLException
	{
		return getRows(conn, "WHERE ContactDBID = ? AND ContactID = ? ORDER BY SessionID", strContactDBID, nContactID);
	}

	public static ArrayList<OSW_SESSION_CONTACT> getSince(Connection conn, Date dateSince) throws SQLException
	{
		// Rows updated at or after the given time, oldest update first.
		return getRows(conn, "WHERE UpdateDate >= ? ORDER BY UpdateDate", dateSince);
	}

	static ArrayList<OSW_SESSION_CONTACT> getRows(Connection conn, String strWhere, Object... aoParams) throws SQLException
	{
		ArrayList<OSW_SESSION_CONTACT> al = new ArrayList<OSW_SESSION_CONTACT>();
		try (PreparedStatement ps = conn.prepareStatement(SELECT + strWhere))
		{
			// Parameters bind in the order given, matching the ? marks of strWhere. A Date is
			// turned into a Timestamp first, and other values go to setObject as they are.
			for (int n = 0; n < aoParams.length; n++)
				ps.setObject(n + 1, (aoParams[n] instanceof Date) ? OSW_SESSION_USER.toTimestamp((Date) aoParams[n]) : aoParams[n]);
			try (ResultSet res = ps.executeQuery())
			{
				while (res.next())
					al.add(new OSW_SESSION_CONTACT(res));
			}
		}
		return al;
	}
}
