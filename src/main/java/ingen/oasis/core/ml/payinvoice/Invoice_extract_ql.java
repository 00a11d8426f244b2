/*
 * Prediction-only payment features built from a quote transaction row and a given invoice date.
 * There are no payments or order here, so distributor is null, splits is "N" and
 * awaiting-first-payment is always "Y". The start3 and 1stn keys are never written.
 * getLearningJSON is not overridden, so calling it throws.
 */
package ingen.oasis.core.ml.payinvoice;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

import norian.json.JObject;
import norian.util.NString;

public class Invoice_extract_ql extends Invoice_extract
{
    Date dateInvoice;
    Calendar calInvoice;
    IQuoteTransactionSetRow row;

    public Invoice_extract_ql(UserContext context, Date dateInvoice, IQuoteTransactionSetRow row) throws SQLException
    {
        super(context);
        this.dateInvoice = dateInvoice;
        this.row = row;
        calInvoice = Calendar.getInstance();
        calInvoice.setTime(dateInvoice);
    }

   public String getManufacturerID()
    {
        return row.getManufacturerID();
    }

    public String getDistributorID()
    {
        return null;
    }

    public String getBuySell()
    {
        return row.getQuoteLine().getBuySell();
    }

    public int getMonth()
    {
        return calInvoice.get(Calendar.MONTH) + 1;
    }

    public int getWeekOfMonth()
    {
        return calInvoice.get(Calendar.WEEK_OF_MONTH);
    }

    public String hasSplits()
    {
        return "N";
    }

    public String getAwaitingFirstPayment()
    {
        return "Y";
    }

    @Override
    public JObject getPredictionJSON() throws SQLException
    {
        JObject jo = new JObject();
        // For buy/sell "Y", the distributor key receives null, because getDistributorID returns
        // null here.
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
        // Always "Y", which matches what Invoice_extract_inv produces for an invoice with no
        // payments.
        jo.set(JO_FIRST_PAYMENT, getAwaitingFirstPayment());

        return jo;
    }
}
