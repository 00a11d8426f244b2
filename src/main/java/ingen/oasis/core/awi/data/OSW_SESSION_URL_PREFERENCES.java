/*
 * Wraps a row found by restricted URL, session id, system signature and variable name:
 * getSessionURLPreference reads the first match through the base query and returns null when there
 * is none. The context constructor sets only the session id and leaves the other key columns to
 * the caller.
 */
package ingen.oasis.core.awi.data;

import istad.chs.UserContext;
import istad.chs.data._OSW_SESSION_URL_PREFERENCES;

import java.sql.ResultSet;
import java.sql.SQLException;

public class OSW_SESSION_URL_PREFERENCES extends _OSW_SESSION_URL_PREFERENCES {
    /**
     * Null unless the object was built from a ResultSet.
     */
    UserContext context;

    public OSW_SESSION_URL_PREFERENCES(UserContext context) throws SQLException {
        setSessionID(context.getSessionID());
    }

    public OSW_SESSION_URL_PREFERENCES(UserContext context, ResultSet res) throws SQLException {
        set(res);
        this.context = context;
    }

    public static OSW_SESSION_URL_PREFERENCES getSessionURLPreference(UserContext context, String strRestrictedURL, int nSessionID, String strSysSignature, String strVarName) throws SQLException {
        OSW_SESSION_URL_PREFERENCES sessionURL = null;
        ResultSet res = getMatchingRowsR(context.getAnyConnection(), strRestrictedURL, nSessionID, strSysSignature, strVarName);

        if (res.next()) {
            sessionURL = new OSW_SESSION_URL_PREFERENCES(context, res);
        }

        close(res);
        return sessionURL;
    }
}
