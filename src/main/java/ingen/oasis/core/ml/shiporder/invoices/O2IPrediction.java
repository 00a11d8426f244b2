/*
 * Holds one classifier outcome for an order's time from release to invoice and turns it into an
 * expected date. Order_predictor builds it with the release date, a fallback date and the
 * classifier result. getExpectedDate uses the fallback when there is no result, or when the result
 * is a guess and a fallback exists. Otherwise it adds getWeeks() weeks to the release date.
 */
package ingen.oasis.core.ml.shiporder.invoices;

import ingen.oasis.core.ml.Prediction;

import java.util.Calendar;
import java.util.Date;

import norian.ml.classifiers.IResult;
import norian.ml.classifiers.Simplified.Result;
import norian.util.Debug;

public class O2IPrediction extends Prediction
{
	Order_predictor op;
	Date dateRelease;
	Date dateDefault;
	IResult result;

	public O2IPrediction(Order_predictor op, Date dateRelease, Date dateDefault, IResult result)
	{
		this.op = op;
		this.dateRelease = dateRelease;
		this.dateDefault = dateDefault;
		this.result = result;
	}

	public boolean hasResult()
	{
		return this.result != null;
	}
	
	/**
	 * Takes the larger of the classified week value and the result's optional average, truncated
	 * to int. Value "4" with average 5.7 gives 5; with average 3.2 it gives 4. Requires a non-null
	 * result that is a Simplified Result.
	 */
	public int getWeeks()
	{
		int nClassificationWeeks = norian.math.Integer.parse(result.getValue());
		Result r = (Result) result;
		if (r.getOptionalAverage() > nClassificationWeeks)
		{
			nClassificationWeeks = (int)r.getOptionalAverage();
		}
		return nClassificationWeeks;
	}
	public String getExplaination()
	{
		return result.getExplaination() + " for value of " + result.getValue();
	}
	/**
	 * Returns null whenever the release date is null, whatever the result holds.
	 */
	public Date getExpectedDate() throws Exception
	{
		Date dateESD = null;
		
		if (dateRelease != null)
		{
			if (result == null)
			{
				dateESD = dateDefault;
			}
			else if (result.isAGuess() && (dateDefault != null))
			{
				dateESD = dateDefault;
			}
			else
			{
				int nWeeks = getWeeks();
				if (nWeeks >= 0)
				{
					Calendar cal = Calendar.getInstance();
					cal.setTime(dateRelease);
					cal.add(Calendar.WEEK_OF_YEAR, nWeeks);
					fixBasedOnWorkCalendar(cal);
					dateESD = cal.getTime();
				}
				else
				{
					// A negative week count falls back to 14 days after release, which still goes
					// through the inherited work-calendar step.
					Debug.getInstance().log("Negative Weeks");
					Calendar cal = Calendar.getInstance();
					cal.setTime(dateRelease);
					cal.add(Calendar.DAY_OF_WEEK, 14);
					fixBasedOnWorkCalendar(cal);
					dateESD = cal.getTime();
				}
			}
		}
		
		return dateESD;
	}
}
