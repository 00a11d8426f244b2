package ingen.oasis.core.session;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * One row per session of the applications before O4 (desktop GUI, pre O4 web and batch), kept by
 * user and machine; LastTouch is the last time the session was used.
 */
public class SESSION_ACTIVITY
{
	public static final String TYPE_GUI = "G";
	public static final String TYPE_WEB = "W";
	public static final String TYPE_BATCH = "B";

	/**
	 * A session touched within this many minutes counts as active.
	 */
	static final int ACTIVE_MINUTES = 10;

	static final String SELECT = "SELECT SessionID, UserID, Type, Machine, LastTouch FROM SESSION_ACTIVITY ";

	int nSessionID;
	String strUserID;
	String strType;
	String strMachine;
	Date dateLastTouch;

	/**
	 * Columns are read by name, so this fits any query built on SELECT whatever the order of its
	 * columns.
	 */
	SESSION_ACTIVITY(ResultSet res) throws SQLException
	{
		nSessionID = res.getInt("SessionID");
		strUserID = res.getString("UserID");
		strType = res.getString("Type");
		strMachine = res.getString("Machine");
		dateLastTouch = res.getTimestamp("LastTouch");
	}

	public int getSessionID()
	{
		return nSessionID;
	}

	public String getUserID()
	{
		return strUserID;
	}

	public String getType()
	{
		return strType;
	}

	public String getMachine()
	{
		return strMachine;
	}

	public Date getLastTouch()
	{
		return dateLastTouch;
	}

	/**
	 * Ends this session by removing its row, which frees its place for another login.
	 */
	public void releaseSessionThis(Connection conn) throws SQLException
	{
		// Rows are deleted by SessionID alone; user, type and machine are not checked.
		try (PreparedStatement ps = conn.prepareStatement("DELETE FROM SESSION_ACTIVITY WHERE SessionID = ?"))
		{
			ps.setInt(1, nSessionID);
			ps.executeUpdate();
		}
	}

	/**
	 * This builds a session that was never stored: machine empty, ID 0 and LastTouch null.
	 */
	SESSION_ACTIVITY(String strUserID)
	{
		this.strUserID = strUserID;
		strMachine = "";
	}

	/**
	 * The user's most recently touched session; one on no machine when the user has none.
	 */
	public static SESSION_ACTIVITY getSession(Connection conn, String strUserID) throws SQLException
	{
		// Rows come newest first, so a[0] is the most recently touched session.
		SESSION_ACTIVITY[] a = getRows(conn, "WHERE UserID = ? ORDER BY LastTouch DESC", strUserID);
		return a.length == 0 ? new SESSION_ACTIVITY(strUserID) : a[0];
	}

	public static SESSION_ACTIVITY[] getSessionsForUser(Connection conn, String strUserID) throws SQLException
	{
		return getRows(conn, "WHERE UserID = ? ORDER BY LastTouch DESC", strUserID);
	}

	public static SESSION_ACTIVITY[] getSince(Connection conn, Date dateSince) throws SQLException
	{
		return getRows(conn, "WHERE LastTouch >= ? ORDER BY LastTouch DESC", dateSince);
	}

	/**
	 * The user's sessions touched within the last ACTIVE_MINUTES; batch sessions only when
	 * bIncludeBatch.
	 */
	public static SESSION_ACTIVITY[] getActiveSessionsForUser(Connection conn, String strUserID, boolean bIncludeBatch) throws SQLException
	{
		Calendar cal = Calendar.getInstance();
		// The cutoff is now minus ACTIVE_MINUTES by this machine's clock. At 10:30 a session last
		// touched at 10:20 or later counts as active.
		cal.add(Calendar.MINUTE, -ACTIVE_MINUTES);
		if (bIncludeBatch)
			return getRows(conn, "WHERE UserID = ? AND LastTouch >= ? ORDER BY LastTouch DESC", strUserID, cal.getTime());
		// Type IS NULL keeps rows without a type, which the <> test alone would drop because a
		// comparison with NULL is never true.
		return getRows(conn, "WHERE UserID = ? AND LastTouch >= ? AND (Type IS NULL OR Type <> ?) ORDER BY LastTouch DESC", strUserID, cal.getTime(), TYPE_BATCH);
	}

	/**
	 * Active sessions of the given type held by users other than strUserID.
	 */
	static SESSION_ACTIVITY[] getActiveSessionsOfOthers(Connection conn, String strUserID, String strType) throws SQLException
	{
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, -ACTIVE_MINUTES);
		// The type must match exactly, so rows with a null Type are not counted here.
		return getRows(conn, "WHERE UserID <> ? AND Type = ? AND LastTouch >= ?", strUserID, strType, cal.getTime());
	}

	public static SESSION_ACTIVITY[] getMatchingRows(Connection conn, String strUserID, String strMachine, String strType) throws SQLException
	{
		return getRows(conn, "WHERE UserID = ? AND Machine = ? AND Type = ?", strUserID, strMachine, strType);
	}

	static SESSION_ACTIVITY[] getRows(Connection conn, String strWhere, Object... aoParams) throws SQLException
	{
		ArrayList<SESSION_ACTIVITY> al = new ArrayList<SESSION_ACTIVITY>();
		try (PreparedStatement ps = conn.prepareStatement(SELECT + strWhere))
		{
			for (int n = 0; n < aoParams.length; n++)
			{
				Object o = aoParams[n];
				// A java.util.Date is bound as a Timestamp so its time of day is kept; other
				// values are bound as they are.
				ps.setObject(n + 1, (o instanceof Date) ? new Timestamp(((Date) o).getTime()) : o);
			}
			try (ResultSet res = ps.executeQuery())
			{
				while (res.next())
					al.add(new SESSION_ACTIVITY(res));
			}
		}
		// When no row matches, the result is an empty array rather than null.
		return al.toArray(new SESSION_ACTIVITY[al.size()]);
	}
}
