/*
 * Turns a duration string into whole minutes, reporting 1 instead of 0.
 */
package ingen.oasis.conversations.model.phonecall;

import java.math.BigDecimal;

import norian.util.NString;

public class CallDuration {

	private final String minutes;

	public CallDuration(String minutes) {
		this.minutes = minutes;
	}

	/**
	 * Takes the first piece after splitting on ':' and truncates it with BigDecimal.intValue.
	 * Example: "0:45" gives 0 and returns 1, and "12.7:00" gives 12. Non-numeric text throws
	 * NumberFormatException.
	 */
	public int getMinutes() {
		String minute = NString.splitBy(minutes, ':')[0];
		int roundedMinute = new BigDecimal(minute).intValue();

		if (roundedMinute == 0) {
			return 1;
		}
		
		return roundedMinute;
	}

}
