/*
 * Maps rows of a stock order prediction, keyed by release year, release month and manufacturer ID,
 * onto objects created from a ResultSet row or from the key alone. Its two loaders run any query
 * the caller supplies, returning either the first match or all matches.
 */
package ingen.oasis.core.ml.data;

import istad.chs.UserContext;
import istad.chs.data._PAT_STOCK_ORDER_PREDICTION;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class PAT_STOCK_ORDER_PREDICTION extends
        _PAT_STOCK_ORDER_PREDICTION {

    /**
     * Takes its values from the current ResultSet row, so next() must already have been called.
     */
    public PAT_STOCK_ORDER_PREDICTION(ResultSet rset) throws SQLException {

        super(rset);

    }

    /**
     * Create a new PAT_STOCK_ORDER_PREDICTION Object
     * 
     * @param nPATReleaseYear
     * @param nPATReleaseMonth
     * @param strManufacturerID
     * @throws SQLException
     */
    public PAT_STOCK_ORDER_PREDICTION(int nPATReleaseYear,
            int nPATReleaseMonth, String strManufacturerID) throws SQLException {
        // Sets the year, month and manufacturer key and nothing else.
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
    public static PAT_STOCK_ORDER_PREDICTION loadObject(UserContext context,
            String strQuery) throws SQLException {
        // Null when no rows come back; only the first row becomes an object.
        PAT_STOCK_ORDER_PREDICTION p = null;
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            if (rset.next()) {
                p = new PAT_STOCK_ORDER_PREDICTION(rset);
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
    public static List<PAT_STOCK_ORDER_PREDICTION> loadObjects(
            UserContext context, String strQuery) throws SQLException {
        // Returns an empty list if nothing matches; statement and result set are closed by the try
        // block either way.
        List<PAT_STOCK_ORDER_PREDICTION> al = new ArrayList<>();
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                al.add(new PAT_STOCK_ORDER_PREDICTION(rset));
            }
        }
        return al;
    }

}
