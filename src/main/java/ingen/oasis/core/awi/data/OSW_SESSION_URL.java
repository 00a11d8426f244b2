/*
 * Wraps a session URL row: the context constructor starts a row with the current JVM time and zero
 * hits, and getSessionURL reads the first row matching a restricted URL and session id, returning
 * null when none matches.
 */
package ingen.oasis.core.awi.data;

import istad.chs.UserContext;
import istad.chs.data._OSW_SESSION_URL;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class OSW_SESSION_URL extends _OSW_SESSION_URL {
    /**
     * Set only by the ResultSet constructor; a row built from a context alone leaves it null.
     */
    UserContext context;

    public OSW_SESSION_URL(UserContext context) throws SQLException {
        setSessionID(context.getSessionID());
        setCreateDate(new Date());
        setHitCount(0);
    }

    public OSW_SESSION_URL(UserContext context, ResultSet res) throws SQLException {
        set(res);
        this.context = context;
    }

    public static OSW_SESSION_URL getSessionURL(UserContext context, String strRestrictedURL, int nSessionID) throws SQLException {
        OSW_SESSION_URL sessionURL = null;
        ResultSet res = getMatchingRowsR(context.getAnyConnection(), strRestrictedURL, nSessionID);

        if (res.next()) {
            sessionURL = new OSW_SESSION_URL(context, res);
        }

        close(res);
        return sessionURL;
    }
}
