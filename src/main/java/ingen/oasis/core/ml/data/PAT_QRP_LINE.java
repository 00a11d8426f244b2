/*
 * Holds one predicted quote line, with its expected quantity, sales credit, earnings and predicted
 * release, shipment and payment dates, plus a LineState string that records what happened to the
 * line. A line is built from a preview quote with quantity one, or from a finalized quote row
 * whose type decides how quantity and money are filled; either way it starts in the Active state.
 * When the line is released, setReleased links the first customer PO line, grades the predicted
 * release month against the actual one, and asks OrderPrediction and then InvoicePrediction for
 * later dates. Rows are loaded per quote with getForQuote.
 */
package ingen.oasis.core.ml.data;

import ingen.oasis.core.ml.InvoicePrediction;
import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.chs.data._PAT_QRP_LINE;
import istad.chs.orders.CHSC_POLINE;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.math.BDMath;
import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.Debug;

public class PAT_QRP_LINE extends _PAT_QRP_LINE {

    /**
     * These strings are what setLineState stores; code that compares LineState must use the same
     * spelling.
     */
    final static public String LINE_STATE_RELEASED = "Released";
    final static public String LINE_STATE_DELETED = "Deleted";
    final static public String LINE_STATE_ACTIVE_NO_RELEASES = "Active";
    final static public String LINE_STATE_ACTIVE_WITH_RELEASES = "ActiveWithReleases";
    final static public String LINE_STATE_LOST_AFTER_RELEASES = "LostAfterReleases";
    final static public String LINE_STATE_LOST = "Lost";
    final static public String LINE_STATE_ABANDONED = "Abaondoned";
    final static public String LINE_STATE_AGED_OUT = "AgedOut";
    final static public String LINE_STATE_IGNORED = "Ignored";
    final static public String LINE_STATE_ASSUMED_LOST = "AssumedLost";
    final static public String LINE_STATE_RELEASED_NO_PREDICTION = "ReleasedNoPrediction";

    /**
     * Clears every predicted and actual date and amount, so fields a constructor does not reach
     * stay null instead of holding earlier values; both quote constructors call it first.
     */
    final void initDates() {
        setPATEarnings(null);
        setPATPaymentDate(null);
        setPATReleaseDate(null);
        setPATSalesCredit(null);
        setPATShipmentDate(null);
        setFirstPaymentDate(null);
        setFirstShipmentDate(null);
        setFirstReleaseDate(null);
    }

    /**
     * Create a new PAT_QRP_LINE Object from a preview Quote
     * 
     * @param qrp
     * @throws SQLException
     */
    public PAT_QRP_LINE(PAT_QRP qrp, boolean b) throws SQLException {
        initDates();
        setDBID(qrp.getDBID());
        setQuoteID(qrp.getQuoteID());
        // A preview line counts as one unit, with no sales credit or earnings yet.
        setPATQuantity(BigDecimal.ONE);
        setActiveNOReleases();
    }

    /**
     * With customer counts the quantity is that count for the row's quote line; without them it
     * falls back to the row's own quantity.
     */
    BigDecimal getQuantity(IQuoteCustomerCounts qc, IQuoteTransactionSetRow row) {
        BigDecimal bd;
        if (qc == null) {
            bd = row.getQuantity();
        } else {
            bd = qc.getCount(row.getQuoteLine());
        }
        return bd;
    }

    /**
     * Does nothing when the row is null or has no PO rows; otherwise only the first PO row is
     * used, and its customer PO line supplies the PO key and the first release date.
     */
    void linkPO(IQuoteTransactionSetRow row) {
        if (row != null && !row.getPORows().isEmpty()) {
            CHSC_POLINE linePO = ((ITransactionSetRow) row.getPORows().get(0)).getCustomerPOLine();
            setPODBID(linePO.getDBID());
            setPOID(linePO.getPOID());
            setPOLineUID(linePO.getLineUID());
            setLineState(LINE_STATE_RELEASED);
            setFirstReleaseDate(linePO.getReleasedDate());
        }
    }

    /**
     * Create a new PAT_QRP_LINE Object from a finalized Quote
     * 
     * @param nSalesCreditColumn
     * @param qc
     * @param row
     * @throws SQLException
     */
    public PAT_QRP_LINE(int nSalesCreditColumn, IQuoteCustomerCounts qc,
            IQuoteTransactionSetRow row) throws SQLException {
        initDates();
        // The row's quote line is cast to QUOTELINE, so rows backed by another quote line type
        // fail here.
        QUOTELINE line = (QUOTELINE) row.getQuoteLine();

        setDBID(line.getDBID());
        setQuoteID(line.getQuoteID());
        setLineUID(line.getLineUID());
        // Linking first means FirstReleaseDate is known before the amounts are worked out.
        linkPO(row);
        // Parts, accessories and kit components or lamps are predicted from their price; the kit
        // line itself is skipped so its value is not counted twice.
        if (row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true)) {
            IQuoteTransactionSetRow rowKit = row.getKit();
            BigDecimal bdQuantity;
            // Inside a kit the component quantity is scaled by the kit quantity: 3 lamps per kit
            // on a row quoted for 4 kits gives 12.
            if (rowKit != null) {
                // assume that the parent is a kit
                bdQuantity = BDMath.multiply(getQuantity(qc, row),
                        getQuantity(qc, rowKit));
            } else {
                bdQuantity = getQuantity(qc, row);
            }
            setPATQuantity(bdQuantity);
            // Price, markup, overage split and commission are each asked for with a quantity of
            // one, so the stored amounts are per unit.
            setPATSalesCredit(line.getTotalPrice(nSalesCreditColumn,
                    BigDecimal.ONE, null));
            // Earnings are markup plus overage split plus commission.
            BigDecimal bdEarnings = BDMath.add(
                    line.getTotalMarkup(nSalesCreditColumn, BigDecimal.ONE, null),
                    line.getTotalOverageSplit(nSalesCreditColumn, BigDecimal.ONE,
                            null), line.getTotalCommission(nSalesCreditColumn,
                            BigDecimal.ONE, null));
            setPATEarnings(bdEarnings);
        } else if (row.isKit()) {
            // nothing is predicted for the kit line itself
        } else {
            // Lot, overage and profit lines are single charges, so they count as one unit with the
            // same per-unit money as parts.
            if (row.isLot() || row.isOverage() || row.isProfit()) {
                setPATQuantity(BigDecimal.ONE);
                QUOTELINE l = line;
                setPATSalesCredit(l.getTotalPrice(nSalesCreditColumn,
                        BigDecimal.ONE, null));
                BigDecimal bdEarnings = (BDMath.add(
                        l.getTotalMarkup(nSalesCreditColumn, BigDecimal.ONE, null),
                        l.getTotalOverageSplit(nSalesCreditColumn, BigDecimal.ONE,
                                null), l.getTotalCommission(nSalesCreditColumn,
                                BigDecimal.ONE, null)));
                setPATEarnings(bdEarnings);
            } else {
                // Any other line type is stored with zero quantity and amounts and logged by its
                // key, type and part number.
                setPATQuantity(BigDecimal.ZERO);
                setPATSalesCredit(BigDecimal.ZERO);
                setPATEarnings(BigDecimal.ZERO);
                Debug.getInstance().log(
                        "Unable to predict line: " + line.getDBID() + ":"
                                + line.getQuoteID() + ":" + line.getLineUID()
                                + " " + line.getType() + " "
                                + line.getPartNumber());
            }
        }
        // Every branch ends here, so a new line is always Active, even if linkPO set Released
        // above.
        setActiveNOReleases();
    }

    public PAT_QRP_LINE(ResultSet rset) throws SQLException {
        set(rset);
    }

    /**
     * Constraint functions
     */
    public boolean isZero() {
        // Used to tell lines with zero predicted quantity from the rest.
        return BDMath.isZero(getPATQuantity());
    }

    /**
     * Mark the line as active with releases
     */
    public void setActiveWithReleases() {
        setLineState(LINE_STATE_ACTIVE_WITH_RELEASES);
    }

    public void setLostAfterReleases() {
        setLineState(LINE_STATE_LOST_AFTER_RELEASES);
    }

    public void setAgedOut() {
        setLineState(LINE_STATE_AGED_OUT);
    }

    public void setActiveNOReleases() {
        setLineState(LINE_STATE_ACTIVE_NO_RELEASES);
    }

    public void setAssumedLost() {
        setLineState(LINE_STATE_ASSUMED_LOST);
    }

    public void setReleasedNoPrediction() {
        setLineState(LINE_STATE_RELEASED_NO_PREDICTION);
    }

    public void setReleased(
            UserContext context,
            IQuoteTransactionSetRow row,
            Date datePredictedRelease
    ) throws Exception {
        // Linking first sets FirstReleaseDate, which the day and month comparisons below read.
        linkPO(row);

        // Without a predicted release date only the audit state "1" is recorded; no dates or state
        // change follow.
        if (datePredictedRelease == null) {
            setAuditState("1");
        } else {
            setPATReleaseDate(datePredictedRelease);
            setLineState(LINE_STATE_RELEASED);
            // Days between the predicted and the first actual release, cast to int.
            int nDays = (int) DateUtil.daysBetweenDates(datePredictedRelease,
                    getFirstReleaseDate());
            setReleaseDiffDays(nDays);

            // "P" when the predicted release fell in the same month as the actual one, otherwise
            // "F".
            if (DateUtil.isSameMonth(datePredictedRelease, getFirstReleaseDate())) {
                setAuditState("P");
            } else {
                setAuditState("F");
            }

            // The invoice date is estimated from the predicted release date, not the actual one.
            Date dateInvoiced = OrderPrediction.getInstance(context)
                    .getEstimatedInvoiceDate(context, row, datePredictedRelease);
            if (dateInvoiced != null) {
                setPATShipmentDate(dateInvoiced);
                // The payment date is only sought when an invoice date came back, and each date is
                // set only when it is not null.
                Date datePaid = InvoicePrediction.getInstance(context)
                        .getExpectedPaymentDate(context, dateInvoiced, row);
                if (datePaid != null) {
                    setPATPaymentDate(datePaid);
                }
            }
        }
    }

    public void setDeleted() {
        setLineState(LINE_STATE_DELETED);
    }

    public void setAbandoned() {
        setLineState(LINE_STATE_ABANDONED);
    }

    public void setLost() {
        setLineState(LINE_STATE_LOST);
    }

    public void setIgnored() {
        setLineState(LINE_STATE_IGNORED);
    }

    public static List<PAT_QRP_LINE> getForQuote(UserContext context,
            String strDBID, int nQuoteID) throws SQLException {
        // Returns every line of the quote, or an empty list if it has none.
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strQuery = "SELECT " + getSelectListS() + " FROM PAT_QRP_LINE "
                + " WHERE DBID = " + q.quote(strDBID) + " AND QuoteID = "
                + nQuoteID;
        return loadObjects(context, strQuery);
    }

    public static PAT_QRP_LINE loadObject(UserContext context, String strQuery)
            throws SQLException {
        // Null when no row matches; only the first row is read.
        PAT_QRP_LINE p = null;
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            if (rset.next()) {
                p = new PAT_QRP_LINE(rset);
            }
        }
        return p;
    }

    public static List<PAT_QRP_LINE> loadObjects(UserContext context,
            String strQuery) throws SQLException {
        // The try block closes the statement and result set even when a row fails to load.
        List<PAT_QRP_LINE> al = new ArrayList<>();
        try (Statement stmt = context.getAnyConnection().createStatement();
                ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                al.add(new PAT_QRP_LINE(rset));
            }
        }
        return al;
    }

}
