/*
 * Records one user's hit within a session, keyed by user, session and a sequence number drawn from
 * CHSC_SQL_SEQUENCE, with the hit time taken from the database clock; cleanup deletes rows older
 * than RETENTION_MONTHS months.
 */
package ingen.oasis.core.awi.data;

import istad.chs.UserContext;
import istad.chs.data._OSW_SESSION_USER_HIT;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import norian.sql.Quote;
import norian.sql.query.Sequence;

public class OSW_SESSION_USER_HIT extends _OSW_SESSION_USER_HIT {
    public static final int RETENTION_MONTHS = 3;

    public OSW_SESSION_USER_HIT(UserContext context) throws SQLException {
        setUserID(context.getUserID());
        setSessionID(context.getSessionID());
        Sequence seq = new Sequence(context.getAnyConnection(), "OSW_SESSION_USER_HIT", "CHSC_SQL_SEQUENCE");
        setSequenceID(seq.getNextValue(true));
        setHitDate(context.getDBTime());

    }

    public OSW_SESSION_USER_HIT(ResultSet res) throws SQLException {
        set(res);
    }

    public static void cleanup(Connection conn) throws SQLException {
        Calendar cal = Calendar.getInstance();
        Quote q = Quote.getInstance(conn);
        // Goes three months back by the JVM clock, and Calendar clamps the day when the target
        // month is shorter, so for example the 31st becomes the last day of a 30-day month.
        cal.add(Calendar.MONTH, -RETENTION_MONTHS);

        try (Statement stmt = conn.createStatement()) {
            stmt.execute("DELETE FROM OSW_Session_USER_HIT WHERE HitDate < " + q.quote(cal.getTime()));
        }
    }

}
