/*
 * Maps rows of a monthly order-volume prediction, keyed by release year, release month and
 * manufacturer ID, onto objects built either from a ResultSet row or from those three key values.
 * Both static loaders run a caller-supplied SQL query on a connection from the UserContext; one
 * keeps the first row, the other every row.
 */
package ingen.oasis.core.ml.data;

import istad.chs.UserContext;
import istad.chs.data._PAT_ORDER_VOLUME_PREDICTION;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class PAT_ORDER_VOLUME_PREDICTION extends
        _PAT_ORDER_VOLUME_PREDICTION {

    /**
     * Builds the object from the row the ResultSet is currently on, so the caller must have moved
     * it with next() first, as both loaders do.
     */
    public PAT_ORDER_VOLUME_PREDICTION(ResultSet rset) throws SQLException {

        super(rset);

    }

    /**
     * Create a new PAT_ORDER_VOLUME_PREDICTION Object
     * 
     * @param nPATReleaseYear
     * @param nPATReleaseMonth
     * @param strManufacturerID
     * @throws SQLException
     */
    public PAT_ORDER_VOLUME_PREDICTION(int nPATReleaseYear,
            int nPATReleaseMonth, String strManufacturerID) throws SQLException {
        // Only the key is set here; every other prediction field is left as the base class starts
        // it.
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
    public static PAT_ORDER_VOLUME_PREDICTION loadObject(UserContext context,
            String strQuery) throws SQLException {
        // Stays null when the query returns no rows, so callers must check for null; rows after
        // the first are skipped.
        PAT_ORDER_VOLUME_PREDICTION p = null;
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            if (rset.next()) {
                p = new PAT_ORDER_VOLUME_PREDICTION(rset);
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
    public static List<PAT_ORDER_VOLUME_PREDICTION> loadObjects(
            UserContext context, String strQuery) throws SQLException {
        // Returns an empty list rather than null when nothing matches, in the order the query
        // yields rows.
        List<PAT_ORDER_VOLUME_PREDICTION> al = new ArrayList<>();
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                al.add(new PAT_ORDER_VOLUME_PREDICTION(rset));
            }
        }
        return al;
    }

}
