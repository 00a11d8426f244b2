/*
 * Turns a classifier result for one invoice into a number of weeks and then into an expected
 * payment date. getWeeks parses the result value as whole weeks and uses the optional average
 * instead when it is larger and positive. getExpectedDate returns null without an invoice date,
 * and returns the invoice date itself for same-day invoices or when there is no result. Otherwise
 * it adds the weeks, adds 15 more days if the result falls in the same year and month, and then
 * adjusts through RealitiesOfDates.fixBasedOnWorkCalendar.
 */
package ingen.oasis.core.ml.payinvoice;

import ingen.oasis.core.ml.Prediction;
import ingen.oasis.core.ml.util.RealitiesOfDates;

import java.util.Calendar;
import java.util.Date;

import norian.ml.classifiers.IResult;
import norian.ml.classifiers.Simplified.Result;
import norian.util.Debug;

public class I2PPrediction extends Prediction
{
    Invoice_predictor op;
    Date dateInvoice;
    boolean bSameDayInvoice;
    IResult result;

    public I2PPrediction(Invoice_predictor op, Date dateInvoice, boolean bSameDayInvoice, IResult result)
    {
        this.op = op;
        this.dateInvoice = dateInvoice;
        this.bSameDayInvoice = bSameDayInvoice;
        this.result = result;
    }

    @Override
    public boolean hasResult()
    {
        return result != null;
    }

    @Override
    public int getWeeks()
    {
        // Requires a non-null result, and the cast requires that concrete Result type. Example:
        // with value "3" and an optional average of 4.6, the result is 4 after truncation; with an
        // average of 2.5, it stays 3.
        int nClassificationWeeks = norian.math.Integer.parse(result.getValue());
        Result r = (Result) result;
        if (r.getOptionalAverage() > nClassificationWeeks && r.getOptionalAverage() > 0.0)
        {
            nClassificationWeeks = (int) r.getOptionalAverage();
        }
        return nClassificationWeeks;
    }

    @Override
    public String getExplaination()
    {
        // Calls getWeeks, so the text shows the weeks after the average adjustment, not the raw
        // value.
        return result.getExplaination() + " for value of " + getWeeks();
    }

    @Override
    public Date getExpectedDate() throws Exception
    {
        Date dateESD = null;
        if (dateInvoice != null)
        {
            if (!bSameDayInvoice && hasResult())
            {
                int nWeeks = getWeeks();
                if (nWeeks >= 0)
                {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dateInvoice);
                    // Calendar.MONTH is 0-based, but it is only compared for equality here.
                    // Example: the 10th plus 2 weeks is the 24th of the same month, so the keys
                    // match and 15 more days carry the date into the next month.
                    String strYM = "Y" + cal.get(Calendar.YEAR) + ":M" + cal.get(Calendar.MONTH);
                    cal.add(Calendar.WEEK_OF_YEAR, nWeeks);
                    String strYMDE = "Y" + cal.get(Calendar.YEAR) + ":M" + cal.get(Calendar.MONTH);
                    if (strYM.equals(strYMDE))
                    {
                        cal.add(Calendar.DAY_OF_YEAR, 15); // still in the invoice month: push about two weeks further
                    }
                    RealitiesOfDates.fixBasedOnWorkCalendar(cal);
                    dateESD = cal.getTime();
                }
                else
                {
                    // A negative week count falls back to 14 days after the invoice; adding to
                    // DAY_OF_WEEK moves the date by days.
                    Debug.getInstance().log("Negative Weeks");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dateInvoice);
                    cal.add(Calendar.DAY_OF_WEEK, 7 * 2);
                    RealitiesOfDates.fixBasedOnWorkCalendar(cal);
                    dateESD = cal.getTime();
                }
            }
            else
            {
                // Same-day invoices, or a missing result, keep the invoice date with no
                // work-calendar adjustment.
                dateESD = dateInvoice;
            }
        }
        else
        {
            System.out.println("No Invoice Date");
        }
        return dateESD;
    }
}
