package ingen.oasis.core.session;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Keeps the desktop logins within the seats of the licence: the seat count is the tag value of
 * the licence's "USERS" feature key. Without a licence there are no seats, so no session is
 * granted.
 */
public class BCThereAreThieves
{
	static BCThereAreThieves one;

	public static BCThereAreThieves getInstance(Connection conn)
	{
		if (one == null)
			one = new BCThereAreThieves();
		return one;
	}

	int getSeats()
	{
		// Without a USERS key there are no seats, so every desktop login is refused.
		if (!FeatureLicenseKeys.getInstance().haveFeatureKey("USERS"))
			return 0;
		return norian.math.Integer.parse(FeatureLicenseKeys.getInstance().getTagValue("USERS"));
	}

	/**
	 * True when the user may hold a desktop session: the user's own active session keeps its seat,
	 * otherwise a seat must be free.
	 */
	public boolean hasSession(Connection conn, String strUserID) throws SQLException
	{
		int nSeats = getSeats();
		if (nSeats <= 0)
			return false;
		// Only other users' desktop sessions touched within the active window count. A user
		// logging in again does not take a second seat, and batch or web sessions take none. With
		// 5 seats, 4 such sessions give true and 5 give false.
		int nOthers = SESSION_ACTIVITY.getActiveSessionsOfOthers(conn, strUserID, SESSION_ACTIVITY.TYPE_GUI).length;
		return nOthers < nSeats;
	}
}
