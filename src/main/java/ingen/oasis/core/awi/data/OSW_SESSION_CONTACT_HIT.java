/*
 * Records one contact's hit within a session as a row keyed by contact, session and a sequence
 * number, with column access from the _OSW_SESSION_CONTACT_HIT base. New rows take their identity
 * from the UserContext and draw a sequence number from CHSC_SQL_SEQUENCE, while the ResultSet
 * constructor loads an existing row. createTables sets up both the sequence counter and the table,
 * and cleanup deletes rows older than the retention window.
 */
package ingen.oasis.core.awi.data;

import istad.chs.UserContext;
import istad.chs.data._OSW_SESSION_CONTACT_HIT;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;

import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.sql.query.Sequence;

public class OSW_SESSION_CONTACT_HIT extends _OSW_SESSION_CONTACT_HIT {
    /**
     * cleanup deletes hits older than this many months.
     */
    public static final int RETENTION_MONTHS = 3;

    public OSW_SESSION_CONTACT_HIT(UserContext context) throws SQLException {
        setContactDBID(context.getContactDBID());
        setContactID(context.getContactID());
        setSessionID(context.getSessionID());
        // SequenceID tells apart hits in the same session; it is drawn from the counter row for
        // this table, which createTables inserts.
        Sequence seq = new Sequence(context.getAnyConnection(), "OSW_SESSION_CONTACT_HIT", "CHSC_SQL_SEQUENCE");
        setSequenceID(seq.getNextValue(true));
        // HitDate is taken from the database clock, not the JVM's.
        setHitDate(context.getDBTime());

    }

    public OSW_SESSION_CONTACT_HIT(ResultSet res) throws SQLException {
        set(res);
    }

    public static void cleanup(Connection conn) throws SQLException {
        Calendar cal = Calendar.getInstance();
        Quote q = Quote.getInstance(conn);
        // The cutoff is computed from the JVM clock and time zone, while HitDate holds database
        // time, so any skew between the two shifts the cutoff by that much.
        cal.add(Calendar.MONTH, -RETENTION_MONTHS);

        try (Statement stmt = conn.createStatement()) {
            // Quote renders the cutoff as a date literal for this connection; rows whose HitDate
            // is null are kept, because a comparison with null is never true.
            stmt.execute("DELETE FROM OSW_SESSION_CONTACT_HIT WHERE HitDate < " + q.quote(cal.getTime()));
        }
    }

    public static void createTables(Connection conn) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            String strDateTime = "DATETIME";

            // Oracle gets TIMESTAMP for HitDate, and every other database gets DATETIME.
            if (RawConnect.getInstance().isType("Oracle", conn)) {
                strDateTime = "TIMESTAMP";
            }

            // Seeds this table's counter at 1 before the table exists, so the constructor's
            // Sequence has a row to draw from.
            stmt.execute("INSERT INTO CHSC_SQL_SEQUENCE VALUES('OSW_SESSION_CONTACT_HIT', 1)");
            // The four-column key allows many hits per session, and ContactDBID and ContactID hold
            // fixed values for a user login, as the column comments state.
            stmt.execute("CREATE TABLE OSW_SESSION_CONTACT_HIT\n" +
                    "(\n" +
                    "  ContactDBID                          CHAR(32) NOT NULL, -- ONE \".\" IF USER LOGIN\n" +
                    "  ContactID                            INTEGER NOT NULL,  -- zero if USER LOGIN\n" +
                    "  SessionID                            INTEGER NOT NULL,\n" +
                    "  SequenceID                           INTEGER NOT NULL,\n" +
                    "\n" +
                    "  ResourceKind                         CHAR(1) NULL, -- A=API, U=UI, G=GUI\n" +
                    "  ResourceID                           VARCHAR(128) NULL,\n" +
                    "  PageURL                              VARCHAR(2048) NULL,\n" +
                    "  HitDate                              " + strDateTime + " NULL,\n" +
                    "  Status                               CHAR(32) NULL, -- Granted/No Access/Error\n" +
                    "\n" +
                    "  PRIMARY KEY\n" +
                    "  (\n" +
                    "    ContactDBID,\n" +
                    "    ContactID,\n" +
                    "    SessionID,\n" +
                    "    SequenceID\n" +
                    "  )\n" +
                    ")"
            );

        }
    }
}
