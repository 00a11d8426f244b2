/*
 * Maps rows of a short-cycle order prediction, one per release year, release month and
 * manufacturer ID, onto objects. An object comes either from the current ResultSet row or from the
 * three key values alone. The loaders execute a caller-supplied query through a connection
 * obtained from the UserContext.
 */
package ingen.oasis.core.ml.data;

import istad.chs.UserContext;
import istad.chs.data._PAT_SHORT_CYCLE_ORDER_PREDICTION;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class PAT_SHORT_CYCLE_ORDER_PREDICTION extends
        _PAT_SHORT_CYCLE_ORDER_PREDICTION {

    /**
     * Reads the row the ResultSet currently points at; callers advance it with next() beforehand.
     */
    public PAT_SHORT_CYCLE_ORDER_PREDICTION(ResultSet rset) throws SQLException {

        super(rset);

    }

    /**
     * Create a new PAT_SHORT_CYCLE_ORDER_PREDICTION Object
     * 
     * @param nPATReleaseYear
     * @param nPATReleaseMonth
     * @param strManufacturerID
     * @throws SQLException
     */
    public PAT_SHORT_CYCLE_ORDER_PREDICTION(int nPATReleaseYear,
            int nPATReleaseMonth, String strManufacturerID) throws SQLException {
        // Only the month and manufacturer key is set; prediction values are left for later
        // setters.
        setPATReleaseYear(nPATReleaseYear);
        setPATReleaseMonth(nPATReleaseMonth);
        setManufacturerID(strManufacturerID);
    }

    /**
     * Load the first object returned by a query.
     * 
     * @param strQuery
     * @return
     * @throws SQLException
     */
    public static PAT_SHORT_CYCLE_ORDER_PREDICTION loadObject(
            UserContext context, String strQuery) throws SQLException {
        // Remains null if the query yields nothing, so callers must test for null; extra rows are
        // ignored.
        PAT_SHORT_CYCLE_ORDER_PREDICTION p = null;
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            if (rset.next()) {
                p = new PAT_SHORT_CYCLE_ORDER_PREDICTION(rset);
            }
        }
        return p;
    }

    /**
     * Load matching objects
     * 
     * @param strQuery
     * @return
     * @throws SQLException
     */
    public static List<PAT_SHORT_CYCLE_ORDER_PREDICTION> loadObjects(
            UserContext context, String strQuery) throws SQLException {
        // Empty, not null, when the query matches nothing; row order is kept.
        List<PAT_SHORT_CYCLE_ORDER_PREDICTION> al = new ArrayList<>();
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                al.add(new PAT_SHORT_CYCLE_ORDER_PREDICTION(rset));
            }
        }
        return al;
    }

}
