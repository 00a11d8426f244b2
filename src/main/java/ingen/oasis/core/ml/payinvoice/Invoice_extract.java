/*
 * Base class for building payment-prediction feature objects. The short JO_ keys are shared by
 * subclasses, so learning rows and prediction rows use the same names. The default methods throw
 * UnsupportedOperationException, and each subclass overrides only the ones it supports;
 * Invoice_extract_ql overrides getPredictionJSON only.
 */
package ingen.oasis.core.ml.payinvoice;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

import java.sql.SQLException;

import norian.json.JObject;

public abstract class Invoice_extract
{
    /**
     * Learning and prediction objects both use these keys, so renaming one changes both sides.
     */
    public static String JO_MANUFACTURERID = "mfg";
    public static String JO_DISTRIBUTORID = "dist";
    public static String JO_BUY_SELL = "sell";

    public static String JO_SPEC = "spec";
    public static String JO_INVOICE_MONTH = "month";
    public static String JO_INVOICE_WEEK_OF_MONTH = "wom";
    public static String JO_FIRST_PAYMENT = "fpmt";
    public static String JO_WEEKS_TO_PAID = "wtp";
    public static String JO_START3 = "start3";
    public static String JO_INV1STN = "1stn";
    
    UserContext context;
    
    public Invoice_extract(UserContext context) throws SQLException
    {
        this.context = context;
    }

    public JObject getLearningJSON(CHSC_PAYMENT payment)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public JObject getPredictionJSON() throws SQLException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
