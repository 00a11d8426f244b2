/*
 * Builds payment features from an invoice and its order. The invoice constructor loads the
 * payments and the order and uses the invoice date for the month and week features. The
 * order-plus-ship-date constructor sets only the order and the calendar, leaving inv and payments
 * null. That form therefore supports getPredictionJSON, which checks inv, but getLearningJSON and
 * getDaysToPaid would fail. Learning produces one object per payment, labeled with weeks to paid,
 * while prediction puts the awaiting-payment flag under the same first-payment key.
 */
package ingen.oasis.core.ml.payinvoice;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import norian.json.JObject;
import norian.util.DateUtil;
import norian.util.NString;

public class Invoice_extract_inv extends Invoice_extract
{
    CHSC_PO po;
    CHSC_INVOICE inv;
    CHSC_PAYMENT[] payments;
    Calendar calInvoice;
    boolean bTestMode = false;

    /**
     * Both lookups go through the context and can throw SQLException.
     */
    public Invoice_extract_inv(UserContext context, CHSC_INVOICE inv, boolean bTestMode) throws SQLException
    {
        super(context);
        this.inv = inv;
        this.bTestMode = bTestMode;
        calInvoice = Calendar.getInstance();
        calInvoice.setTime(inv.getInvoiceDate());
        payments = inv.getPayments(context);
        po = inv.getPO(context);
    }

    /**
     * The ship date fills the invoice-date calendar, so the month and week features come from it.
     */
    public Invoice_extract_inv(UserContext context, CHSC_PO po, Date dateShip) throws SQLException
    {
        super(context);
        this.po = po;
        calInvoice = Calendar.getInstance();
        calInvoice.setTime(dateShip);
    }

   public String getManufacturerID()
    {
        return po.getManufacturerID();
    }

    public String getDistributorID()
    {
        return po.getDistributorID();
    }

    public String getBuySell()
    {
        return po.getBuySell();
    }

    /**
     * Calendar.MONTH is 0-based, so adding 1 gives 1 to 12. WEEK_OF_MONTH depends on the
     * calendar's first day of the week.
     */
    public int getMonth()
    {
        return calInvoice.get(Calendar.MONTH) + 1;
    }

    public int getWeekOfMonth()
    {
        return calInvoice.get(Calendar.WEEK_OF_MONTH);
    }

    public int getDaysToPaid(CHSC_PAYMENT payment)
    {
        return (int) DateUtil.daysBetweenDates(payment.getDateReceived(), inv.getInvoiceDate());
    }

    public int getWeeksToPaid(CHSC_PAYMENT payment)
    {
        // The result is clamped to 1 through 52. Example: 20 days gives 2, 3 days gives 0 and
        // becomes 1, and 400 days gives 57 and becomes 52. Negative day counts also become 1.
        long nWeeksToPaid = getDaysToPaid(payment) / 7;
        if (nWeeksToPaid <= 0)
        {
            nWeeksToPaid = 1;
        }
        else if (nWeeksToPaid > 52)
        {
            nWeeksToPaid = 52;
        }
        return (int) nWeeksToPaid;
    }

    public CHSC_PAYMENT[] getPayments()
    {
        return payments;
    }

    public String hasSplits()
    {

        if (po.hasAgencySplits())
        {
            return "Y";
        }

        return "N";
    }

    public String getFirstPaymentYN(CHSC_PAYMENT payment)
    {
        // A payment is first unless another payment was received strictly earlier, so two payments
        // on the same earliest date are both "Y". A payment with no received date is "Y", and test
        // mode always returns "Y". Objects are compared by identity, so only the payment itself is
        // skipped.
        boolean first = true;
        if (!bTestMode)
        {
            {
                if (payment.getDateReceived() != null)
                {
                    for (CHSC_PAYMENT other : payments)
                    {
                        if (other != payment)
                        {
                            if (other.getDateReceived() != null)
                            {
                                if (payment.getDateReceived().after(other.getDateReceived()))
                                {
                                    first = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return first ? "Y" : "N";
    }

    public String getAwaitingFirstPayment()
    {
        // A null or empty payment array counts as still awaiting payment.
        if (payments == null || payments.length == 0)
        {
            return "Y";
        }
        return "N";
    }

    @Override
    public JObject getLearningJSON(CHSC_PAYMENT payment)
    {
        JObject jo = new JObject();
        // For buy/sell "Y", the distributor ID is kept and the manufacturer becomes the marker
        // "R". Otherwise the distributor becomes "C" and the manufacturer ID is kept, so exactly
        // one real ID is present.
        if (NString.equals(getBuySell(), "Y"))
        {
            jo.set(JO_DISTRIBUTORID, getDistributorID());
            jo.set(JO_MANUFACTURERID, "R");
        }
        else
        {
            jo.set(JO_DISTRIBUTORID, "C");
            jo.set(JO_MANUFACTURERID, getManufacturerID());
        }
        jo.set(JO_BUY_SELL, getBuySell());
        jo.set(JO_SPEC, hasSplits());
        jo.set(JO_INVOICE_MONTH, getMonth());
        jo.set(JO_INVOICE_WEEK_OF_MONTH, getWeekOfMonth());
        jo.set(JO_FIRST_PAYMENT, getFirstPaymentYN(payment));

        // The label the learner trains on; getPredictionJSON never sets this key.
        jo.set(JO_WEEKS_TO_PAID, getWeeksToPaid(payment));

        // Uses the first three characters of the order number and the first character of the
        // invoice number; shorter or null strings pass through unchanged.
        jo.set(JO_START3, getStart3(po.getPONumber()));
        jo.set(JO_INV1STN, getStart1(inv.getInvoiceNumber()));

        return jo;
    }

    String getStart3(String poNumber)
    {        
        if (poNumber!=null && poNumber.length() > 3)
        {
            poNumber = poNumber.substring(0, 3);
        }
        return poNumber;
    }

    String getStart1(String invoiceNumber)
    {        
        if (invoiceNumber!=null && invoiceNumber.length() > 1)
        {
            invoiceNumber = invoiceNumber.substring(0, 1);
        }
        return invoiceNumber;
    }

    @Override
    public JObject getPredictionJSON() throws SQLException
    {
        JObject jo = new JObject();
        if (NString.equals(getBuySell(), "Y"))
        {
            jo.set(JO_DISTRIBUTORID, getDistributorID());
            jo.set(JO_MANUFACTURERID, "R");
        }
        else
        {
            jo.set(JO_DISTRIBUTORID, "C");
            jo.set(JO_MANUFACTURERID, getManufacturerID());
        }
        jo.set(JO_BUY_SELL, getBuySell());
        jo.set(JO_SPEC, hasSplits());
        jo.set(JO_INVOICE_MONTH, getMonth());
        jo.set(JO_INVOICE_WEEK_OF_MONTH, getWeekOfMonth());
        // Under the same key, learning stores whether that payment was the first, and prediction
        // stores whether none has arrived, so "Y" in both cases means the next payment is the
        // first.
        jo.set(JO_FIRST_PAYMENT, getAwaitingFirstPayment());

        jo.set(JO_START3, getStart3(po.getPONumber()));
        // inv is null under the order constructor, and then this key is left out.
        if (inv!=null)
        jo.set(JO_INV1STN, getStart1(inv.getInvoiceNumber()));
        
        return jo;
    }
}
