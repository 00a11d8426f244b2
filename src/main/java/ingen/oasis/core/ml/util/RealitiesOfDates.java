/*
 * Moves Friday, Saturday or Sunday forward to the next Monday, e.g. Friday the 10th becomes Monday
 * the 13th.
 */
package ingen.oasis.core.ml.util;

import java.util.Calendar;

public class RealitiesOfDates
{
	public static void fixBasedOnWorkCalendar(Calendar cal)
	{
		switch(cal.get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.SUNDAY:
			{
				cal.add(Calendar.DAY_OF_WEEK, 1);
			} break;

			case Calendar.FRIDAY:
			{
				cal.add(Calendar.DAY_OF_WEEK, 3);
			} break;

			case Calendar.SATURDAY:
			{
				cal.add(Calendar.DAY_OF_WEEK, 2);
			} break;
		}
		
		// Checked after that shift, so a last-of-month date moves one day into the next month.
		if (cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(
			Calendar.DAY_OF_MONTH))
		{
			cal.add(Calendar.DAY_OF_WEEK, 1);
		}
	}
}
