/*
 * Maps rows of the OSW_SESSION_USER table to objects and writes them back. An object made with a
 * user ID takes the next free session number from the table and is inserted on its first save. An
 * object read from a result set is updated in place, matched by UserID and SessionID. The static
 * finders all go through getRows, which appends a WHERE clause to SELECT and binds its parameters
 * in order, while the count and the logout run their own SQL. Status and token kind are stored as
 * the one-letter codes held in the constants.
 */
package ingen.oasis.core.preferences;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One row per O4 session of a user (web, API, support token or GUI), keyed by user and session
 * number. The session number is given out when the object is made, so a token can carry it before
 * the row is saved.
 */
public class OSW_SESSION_USER
{
	/**
	 * Codes stored in TokenKind; getActiveUniqueUISessionCount and logoutOfAllUISessions treat a
	 * row with a null kind the same as TOKEN_KIND_USER.
	 */
	public static final String TOKEN_KIND_USER = "U";
	public static final String TOKEN_KIND_API = "A";
	public static final String TOKEN_KIND_SUPPORT = "S";
	public static final String TOKEN_KIND_SUPPORT_API = "X";

	/**
	 * Codes stored in Status; only STATUS_ACTIVE counts for isActive and for the finders and the
	 * count that look for active sessions.
	 */
	public static final String STATUS_ACTIVE = "A";
	public static final String STATUS_TERMINATED = "T";
	public static final String STATUS_LOGOUT = "L";

	/**
	 * The constructor that takes a result set reads these columns by name, and the text ends in a
	 * blank so getRows can append its WHERE clause directly.
	 */
	static final String SELECT = "SELECT UserID, SessionID, TerritoryID, CreateDate, UpdateDate, ExpirationDate, HitCount, "
			+ "ExternalHost, Token, TokenKind, TokenName, Status FROM OSW_SESSION_USER ";

	/**
	 * Chooses INSERT over UPDATE in save; it is true only for an object made by the public
	 * constructor and not yet saved.
	 */
	boolean bNew = true;
	String strUserID;
	int nSessionID;
	String strTerritoryID;
	Date dateCreate;
	Date dateUpdate;
	Date dateExpiration;
	int nHitCount;
	String strExternalHost;
	String strToken;
	String strTokenKind;
	String strTokenName;
	String strStatus;

	/**
	 * A new session of the user, numbered one above the user's highest session so far.
	 */
	public OSW_SESSION_USER(Connection conn, String strUserID) throws SQLException
	{
		this.strUserID = strUserID;
		try (PreparedStatement ps = conn.prepareStatement("SELECT MAX(SessionID) FROM OSW_SESSION_USER WHERE UserID = ?"))
		{
			ps.setString(1, strUserID);
			try (ResultSet res = ps.executeQuery())
			{
				// MAX gives one row holding NULL when the user has no sessions, and getInt reads
				// NULL as 0, so the first session is 1; with sessions 1, 2 and 5 stored, the new
				// number is 6.
				nSessionID = (res.next() ? res.getInt(1) : 0) + 1;
			}
		}
	}

	/**
	 * A stored row, so bNew is cleared and save issues an UPDATE keyed by the UserID and SessionID
	 * read here.
	 */
	OSW_SESSION_USER(ResultSet res) throws SQLException
	{
		bNew = false;
		strUserID = res.getString("UserID");
		nSessionID = res.getInt("SessionID");
		strTerritoryID = res.getString("TerritoryID");
		dateCreate = res.getTimestamp("CreateDate");
		dateUpdate = res.getTimestamp("UpdateDate");
		dateExpiration = res.getTimestamp("ExpirationDate");
		nHitCount = res.getInt("HitCount");
		strExternalHost = res.getString("ExternalHost");
		strToken = res.getString("Token");
		strTokenKind = res.getString("TokenKind");
		strTokenName = res.getString("TokenName");
		strStatus = res.getString("Status");
	}

	public String getUserID() { return strUserID; }
	public void setUserID(String str) { strUserID = str; }
	public int getSessionID() { return nSessionID; }
	public void setSessionID(int n) { nSessionID = n; }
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
	public String getTokenKind() { return strTokenKind; }
	public void setTokenKind(String str) { strTokenKind = str; }
	public String getTokenName() { return strTokenName; }
	public void setTokenName(String str) { strTokenName = str; }
	public String getStatus() { return strStatus; }
	public void setStatus(String str) { strStatus = str; }

	/**
	 * A session without an expiration date does not expire.
	 */
	public boolean isExpired()
	{
		// With an expiration of yesterday this gives true; with a null expiration it gives false,
		// however old the session is.
		return dateExpiration != null && dateExpiration.before(new Date());
	}

	public boolean isActive()
	{
		return STATUS_ACTIVE.equals(strStatus);
	}

	public void save(Connection conn) throws SQLException
	{
		// Both statements take the same twelve parameters in the same order, with UserID and
		// SessionID last (the WHERE key of the UPDATE, the last two columns of the INSERT), so one
		// binding block serves both.
		String strSQL = bNew
				? "INSERT INTO OSW_SESSION_USER (TerritoryID, CreateDate, UpdateDate, ExpirationDate, HitCount, ExternalHost, Token, TokenKind, TokenName, Status, UserID, SessionID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
				: "UPDATE OSW_SESSION_USER SET TerritoryID = ?, CreateDate = ?, UpdateDate = ?, ExpirationDate = ?, HitCount = ?, ExternalHost = ?, Token = ?, TokenKind = ?, TokenName = ?, Status = ? WHERE UserID = ? AND SessionID = ?";
		try (PreparedStatement ps = conn.prepareStatement(strSQL))
		{
			ps.setString(1, strTerritoryID);
			// toTimestamp passes a null date on as SQL NULL.
			ps.setTimestamp(2, toTimestamp(dateCreate));
			ps.setTimestamp(3, toTimestamp(dateUpdate));
			ps.setTimestamp(4, toTimestamp(dateExpiration));
			ps.setInt(5, nHitCount);
			ps.setString(6, strExternalHost);
			ps.setString(7, strToken);
			ps.setString(8, strTokenKind);
			ps.setString(9, strTokenName);
			ps.setString(10, strStatus);
			ps.setString(11, strUserID);
			ps.setInt(12, nSessionID);
			ps.executeUpdate();
		}
		// Reached only after executeUpdate returns, so if the insert throws, bNew stays true and a
		// later save inserts again.
		bNew = false;
	}

	public void delete(Connection conn) throws SQLException
	{
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM OSW_SESSION_USER WHERE UserID = ? AND SessionID = ?"))
		{
			ps.setString(1, strUserID);
			ps.setInt(2, nSessionID);
			ps.executeUpdate();
		}
	}

	public static OSW_SESSION_USER getUserSession(Connection conn, String strUserID, int nSessionID) throws SQLException
	{
		// Null when no row has this user and session number; otherwise the first row returned.
		ArrayList<OSW_SESSION_USER> al = getRows(conn, "WHERE UserID = ? AND SessionID = ?", strUserID, nSessionID);
		return al.isEmpty() ? null : al.get(0);
	}

	public static ArrayList<OSW_SESSION_USER> getAllForUser(Connection conn, String strUserID) throws SQLException
	{
		return getRows(conn, "WHERE UserID = ? ORDER BY SessionID", strUserID);
	}

	public static ArrayList<OSW_SESSION_USER> getSince(Connection conn, Date dateSince) throws SQLException
	{
		// getRows turns dateSince into a Timestamp; rows come oldest update first.
		return getRows(conn, "WHERE UpdateDate >= ? ORDER BY UpdateDate", dateSince);
	}

	public static ArrayList<OSW_SESSION_USER> getActiveAPISessions(Connection conn, String strUserID) throws SQLException
	{
		return getRows(conn, "WHERE UserID = ? AND TokenKind = ? AND Status = ? ORDER BY SessionID", strUserID, TOKEN_KIND_API, STATUS_ACTIVE);
	}

	/**
	 * Active support tokens of the user, for the web and for the API.
	 */
	public static ArrayList<OSW_SESSION_USER> getActiveSupportSessions(Connection conn, String strUserID) throws SQLException
	{
		// The IN list matches both support kinds, web and API, in one query.
		return getRows(conn, "WHERE UserID = ? AND TokenKind IN (?, ?) AND Status = ? ORDER BY SessionID", strUserID, TOKEN_KIND_SUPPORT, TOKEN_KIND_SUPPORT_API, STATUS_ACTIVE);
	}

	/**
	 * Number of users with an active web UI session used within the last nDays.
	 */
	public static int getActiveUniqueUISessionCount(Connection conn, int nDays) throws SQLException
	{
		// The cutoff is now minus nDays calendar days: at noon on the 10th, nDays 7 gives noon on
		// the 3rd, and nDays 0 gives the current moment.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -nDays);
		// Each user counts once however many sessions they hold, and only rows whose ExternalHost
		// begins with "WEB:" count as web UI sessions.
		try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(DISTINCT UserID) FROM OSW_SESSION_USER "
				+ "WHERE Status = ? AND (TokenKind IS NULL OR TokenKind = ?) AND ExternalHost LIKE ? AND UpdateDate >= ?"))
		{
			ps.setString(1, STATUS_ACTIVE);
			ps.setString(2, TOKEN_KIND_USER);
			ps.setString(3, "WEB:%");
			ps.setTimestamp(4, toTimestamp(cal.getTime()));
			try (ResultSet res = ps.executeQuery())
			{
				return res.next() ? res.getInt(1) : 0;
			}
		}
	}

	/**
	 * Logs the user out of every active web UI session (a changed password ends them all).
	 */
	public static void logoutOfAllUISessions(Connection conn, String strUserID) throws SQLException
	{
		// Only active rows with no token kind or the user kind are set to STATUS_LOGOUT, so API
		// and support tokens of the user stay active.
		try (PreparedStatement ps = conn.prepareStatement("UPDATE OSW_SESSION_USER SET Status = ? WHERE UserID = ? AND Status = ? AND (TokenKind IS NULL OR TokenKind = ?)"))
		{
			ps.setString(1, STATUS_LOGOUT);
			ps.setString(2, strUserID);
			ps.setString(3, STATUS_ACTIVE);
			ps.setString(4, TOKEN_KIND_USER);
			ps.executeUpdate();
		}
	}

	/**
	 * Shared by save, getRows and the count, so a null date always reaches the driver as SQL NULL.
	 */
	static Timestamp toTimestamp(Date date)
	{
		return date == null ? null : new Timestamp(date.getTime());
	}

	/**
	 * Parameters are bound from position 1 in the order their '?' appear in strWhere; Date values
	 * become Timestamps and all others go to setObject as they are. The list is empty, not null,
	 * when no row matches.
	 */
	static ArrayList<OSW_SESSION_USER> getRows(Connection conn, String strWhere, Object... aoParams) throws SQLException
	{
		ArrayList<OSW_SESSION_USER> al = new ArrayList<OSW_SESSION_USER>();
		try (PreparedStatement ps = conn.prepareStatement(SELECT + strWhere))
		{
			for (int n = 0; n < aoParams.length; n++)
				ps.setObject(n + 1, (aoParams[n] instanceof Date) ? toTimestamp((Date) aoParams[n]) : aoParams[n]);
			try (ResultSet res = ps.executeQuery())
			{
				while (res.next())
					al.add(new OSW_SESSION_USER(res));
			}
		}
		return al;
	}
}
