/*
 * Tracks, for each quote identified by DBID and QuoteID, whether its prediction lines must be
 * rebuilt, through a Rescan flag and an update date. New records start flagged with Rescan "Y",
 * and getQuotesToRescan collects every flagged record across all DBIDs. The finders build SQL text
 * and hand it to loadObject or loadObjects, which read rows from a connection taken from the
 * UserContext.
 */
package ingen.oasis.core.ml.data;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.data._PAT_QRP;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;
import norian.util.NString;

public class PAT_QRP extends _PAT_QRP {

    /**
     * True when Rescan converts to true or the record has never been given an update date, so a
     * record that was never processed counts as needing a rescan.
     */
    public boolean isRescan() {
        return NString.convertStringToBoolean(getRescan())
                || getUpdateDate() == null;
    }

    /**
     * Copies the key and status from the quote and sets Rescan to "Y", so the new record is
     * returned by getQuotesToRescan once it is saved.
     */
    public PAT_QRP(_CHSC_QUOTE q) throws SQLException {

        setDBID(q.getDBID());
        setQuoteID(q.getQuoteID());
        setStatus(q.getStatus());
        setRescan("Y");
        setOriginalBidDate(null);
    }

    /**
     * Create a new PAT_QRP Object
     * 
     * @param strDBID
     * @param nQuoteID
     * @throws SQLException
     */
    public PAT_QRP(String strDBID, int nQuoteID) throws SQLException {
        setDBID(strDBID);
        setQuoteID(nQuoteID);
        setRescan("Y");
        setOriginalBidDate(null);
    }

    /**
     * Fills every field from the current row; callers move the ResultSet with next() first.
     */
    public PAT_QRP(ResultSet rset) throws SQLException {
        set(rset);
    }

    // ---------------------------------------------------------------------------
    // FINDER METHODS
    // ---------------------------------------------------------------------------
    /**
     * Load the record for a quote.
     * 
     * @param strDBID
     * @param nQuoteID
     * @return
     * @throws SQLException
     */
    public static PAT_QRP getForQuote(UserContext context, String strDBID,
            int nQuoteID) throws SQLException {
        // DBID is quoted by the connection's Quote helper while QuoteID is appended as a plain
        // integer.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT " + getSelectListS() + " FROM PAT_QRP "
                + " WHERE DBID = " + q.quote(strDBID) + " AND QuoteID = "
                + nQuoteID;
        return loadObject(context, strQuery);
    }

    /**
     * Return all quotes that need to be rescanned
     * 
     * @return
     * @throws SQLException
     */
    public static List<PAT_QRP> getQuotesToRescan(UserContext context)
            throws SQLException {
        // Filters on the literal 'Y' only, so a record whose update date is null but whose Rescan
        // is not 'Y' is not returned here, even though isRescan would report true for it.
        String strQuery = "SELECT " + getSelectListS() + " FROM PAT_QRP "
                + " WHERE Rescan = 'Y' ";
        return loadObjects(context, strQuery);
    }

    public static PAT_QRP loadObject(UserContext context, String strQuery)
            throws SQLException {
        // Null when no row matches; only the first row is read, and the try block closes the
        // statement and result set even if reading fails.
        PAT_QRP p = null;
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            if (rset.next()) {
                p = new PAT_QRP(rset);
            }
        }
        return p;
    }

    public static List<PAT_QRP> loadObjects(UserContext context, String strQuery)
            throws SQLException {
        // An empty list when nothing matches.
        List<PAT_QRP> al = new ArrayList<>();
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                al.add(new PAT_QRP(rset));
            }
        }
        return al;
    }
}
