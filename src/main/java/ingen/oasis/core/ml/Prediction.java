/*
 * Abstract result of a date prediction: a week count, an explanation, an expected date and a flag
 * telling whether there is a result.
 */
package ingen.oasis.core.ml;

import java.util.Calendar;
import java.util.Date;

public abstract class Prediction {
	public abstract int getWeeks();
	public abstract String getExplaination();
	public abstract Date getExpectedDate() throws Exception;
	public abstract boolean hasResult();
	/**
	 * Moves Friday, Saturday or Sunday to the following Monday. If the date then falls on the last
	 * day of its month, it moves one more day.
	 */
	protected void fixBasedOnWorkCalendar(Calendar cal) {
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SATURDAY:
				cal.add(Calendar.DAY_OF_WEEK, 2);
				break;
			case Calendar.SUNDAY:
				cal.add(Calendar.DAY_OF_WEEK, 1);
				break;
			case Calendar.FRIDAY:
				cal.add(Calendar.DAY_OF_WEEK, 3);
				break;
		}
		if (cal.get(Calendar.DAY_OF_MONTH) == cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			cal.add(Calendar.DAY_OF_WEEK, 1);
		}
	}
}
