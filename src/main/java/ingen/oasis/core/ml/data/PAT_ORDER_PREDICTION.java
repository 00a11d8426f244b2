package ingen.oasis.core.ml.data;

import istad.chs.UserContext;
import istad.chs.data._PAT_ORDER_PREDICTION;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;

/**
 * Row wrapper for PAT_ORDER_PREDICTION, keyed by DBID, POID and LineUID.
 */
public class PAT_ORDER_PREDICTION extends _PAT_ORDER_PREDICTION {

    /**
     * These are public string constants, so their text must stay exactly as it is wherever it is
     * stored or compared.
     */
    final static public String INVOICE_PAID = "INVOICE PAID";
    final static public String ORDER_SHIPPED_PAID = "ORDER SHIPPED PAID";

    public PAT_ORDER_PREDICTION(ResultSet rset) throws SQLException {

        super(rset);

    }

    /**
     * Create a new PAT_ORDER_PREDICTION Object
     * 
     * @param strDBID
     * @param nPOID
     * @param nLineUID
     * @throws SQLException
     */
    public PAT_ORDER_PREDICTION(String strDBID, int nPOID, int nLineUID) throws SQLException {

        // Only the three key fields are set here.
        setDBID(strDBID);
        setPOID(nPOID);
        setLineUID(nLineUID);
    }

    /**
     * Load the first object returned by a query.
     * 
     * @param strQuery
     * @return
     * @throws SQLException
     */
    public static PAT_ORDER_PREDICTION loadObject(UserContext context, String strQuery)
            throws SQLException {
        PAT_ORDER_PREDICTION p = null;
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            // Takes the first row only and returns null when there are none.
            if (rset.next()) {
                p = new PAT_ORDER_PREDICTION(rset);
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
    public static List<PAT_ORDER_PREDICTION> loadObjects(UserContext context, String strQuery)
            throws SQLException {
        // No match gives an empty list, not null.
        List<PAT_ORDER_PREDICTION> al = new ArrayList<>();
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                al.add(new PAT_ORDER_PREDICTION(rset));
            }
        }
        return al;
    }

    /**
     * 
     * Get the predictions for a transaction
     * 
     * @param nPOID
     * @return
     * @throws SQLException
     */
    public static List<PAT_ORDER_PREDICTION> getPredictionsForTransaction(
            UserContext context, String strDBID, int nPOID) throws SQLException {
        Quote q = Quote.getInstance(context.getAnyConnection());
        // Leaving out LineUID returns every line of the transaction, so the caller gets a list.
        // The DBID is escaped through Quote.
        String strQuery = "SELECT " + getSelectListS()
                + " FROM PAT_ORDER_PREDICTION " + " WHERE DBID = "
                + q.quote(strDBID) + " AND POID = " + nPOID;
        return loadObjects(context, strQuery);
    }

    /**
     * Get the prediction for a line
     * 
     * @param nPOID
     * @param nLineUID
     * @return
     * @throws SQLException
     */
    public static PAT_ORDER_PREDICTION getPredictionForTransaction(
            UserContext context, String strDBID, int nPOID, int nLineUID)
            throws SQLException {
        Quote q = Quote.getInstance(context.getAnyConnection());
        // All three key parts are given, so this should match at most one row; only the first is
        // read.
        String strQuery = "SELECT " + getSelectListS()
                + " FROM PAT_ORDER_PREDICTION " + " WHERE DBID = "
                + q.quote(strDBID) + " AND POID = " + nPOID + " AND LineUID = "
                + nLineUID;
        return loadObject(context, strQuery);
    }

    /**
     * We dont have a payment date
     */
    public boolean isRePredict() {
        // Same rule as for invoices: no first payment date means the line is predicted again.
        return getFirstPaymentDate() == null;
    }

}
