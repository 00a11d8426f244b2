package ingen.oasis.core.ml.data;

import istad.chs.UserContext;
import istad.chs.data._PAT_INVOICE_PREDICTION;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;

/**
 * Row wrapper for PAT_INVOICE_PREDICTION rows, keyed by DBID and InvoiceID; column access comes
 * from the base class.
 */
public class PAT_INVOICE_PREDICTION extends
        _PAT_INVOICE_PREDICTION {

    public PAT_INVOICE_PREDICTION(ResultSet rset) throws SQLException {

        super(rset);

    }

    /**
     * Create a new PAT_INVOICE_PREDICTION Object
     * 
     * @param strDBID
     * @param nInvoiceID
     * @throws SQLException
     */
    public PAT_INVOICE_PREDICTION(String strDBID, int nInvoiceID) throws SQLException {
        // Sets only the key; every other column keeps whatever default the base class gives it.
        setDBID(strDBID);
        setInvoiceID(nInvoiceID);
    }

    /**
     * Load the first object returned by a query.
     * 
     * @param strQuery
     * @return
     * @throws SQLException
     */
    public static PAT_INVOICE_PREDICTION loadObject(UserContext context,
            String strQuery) throws SQLException {
        PAT_INVOICE_PREDICTION p = null;
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            // Only the first row is read, so a query matching several rows silently drops the
            // rest. Returns null when nothing matches.
            if (rset.next()) {
                p = new PAT_INVOICE_PREDICTION(rset);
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
    public static List<PAT_INVOICE_PREDICTION> loadObjects(UserContext context,
            String strQuery) throws SQLException {
        // An empty result yields an empty list, never null.
        List<PAT_INVOICE_PREDICTION> al = new ArrayList<>();
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                al.add(new PAT_INVOICE_PREDICTION(rset));
            }
        }
        return al;
    }

    /**
     * Get the prediction for an invoice
     * 
     * @param strDBID
     * @param nInvoiceID
     * @return
     * @throws SQLException
     */
    public static PAT_INVOICE_PREDICTION getPredictionForInvoice(
            UserContext context, String strDBID, int nInvoiceID)
            throws SQLException {
        Quote q = Quote.getInstance(context.getAnyConnection());
        // The DBID goes through Quote for escaping, while the int InvoiceID is appended as is. At
        // most one row is returned because loadObject reads only the first.
        String strQuery = "SELECT " + getSelectListS()
                + " FROM PAT_INVOICE_PREDICTION " + " WHERE DBID = "
                + q.quote(strDBID) + " AND InvoiceID = " + nInvoiceID;
        return loadObject(context, strQuery);
    }

    /**
     * We dont have a payment date
     */
    public boolean isRePredict() {
        // A missing first payment date is what marks the invoice for another prediction pass; once
        // the date is set, this turns false.
        return getFirstPaymentDate() == null;
    }
}
