/*
 * Builds a reporting date range that starts at 00:00:00 on the first day of a month and ends at
 * 23:59:59 on the last day of a month, together with a display label. The range is set either
 * relative to the current date or from a parsed label. The string constructor maps fixed phrases
 * to the range methods and otherwise parses a year-month pair or a bare year. Input that fails
 * those checks falls back to the previous twelve months. getYYYY_MM_List then walks the stored
 * range month by month to produce one label per month.
 */
package ingen.oasis.reports.awi.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norian.util.NString;

public class Timeframe {
	/**
	 * Range bounds and label. The range methods set all three together, while setStartDate and
	 * setEndDate replace one bound and leave the label unchanged.
	 */
	Date dateStart;
	Date dateEnd;
	String strTimeframe;
	
	/**
	 * Defaults to the twelve whole months before the current one, labelled Previous Year.
	 */
	public Timeframe() {
		setPreviousYear();
	}
	
	public void setEndDate(Date date) {
		dateEnd = date;
	}
	
	public void setStartDate(Date date) {
		dateStart = date;
	}
	
	public String getTimeframeString() {
		return strTimeframe;
	}
	
	public Timeframe(String str) {
		// Matching ignores case, so any capitalisation of a phrase selects the same range; a null
		// argument throws a NullPointerException here before any field is set.
		switch (str.toUpperCase()) {
			case "PREVIOUS 6 MONTHS": {
				setPreviousNMonths(6);
				break;
			}
			case "PREVIOUS 12 MONTHS": {
				setPreviousNMonths(12);
				break;
			}
			// Unlike the previous ranges, this one straddles now: with now in month M, it runs
			// from day 1 of M-6 through the last day of M+5.
			case "SLIDING 12 MONTHS": {
				setSliding12Months();
				break;
			}
			case "PREVIOUS 24 MONTHS": {
				setPreviousNMonths(24);
				break;
			}
			case "THIS MONTH": {
				setThisMonth();
				break;
			}
			case "NEXT MONTH": {
				setNextMonth();
				break;
			}
			case "LAST MONTH": {
				setLastMonth();
				break;
			}
			default: {
				// Text with a dash is read as year-month and any other text as a bare year; input
				// failing the range checks falls back to the previous year.
				if (str.contains("-")) {
					// Assume a YYYY-M format
					String[] astr = NString.splitBy(str, '-');

					// Exactly two parts are required, so a string with two dashes falls back to
					// the previous year.
					if (astr.length == 2) {
						int nYear = norian.math.Integer.parse(astr[0]);
						int nMonth = norian.math.Integer.parse(astr[1]);

						// Accepts years 2001 to 2098 here, a narrower window than the 2001 to 2999
						// allowed for a bare year.
						if (nYear > 2000 && nYear < 2099 && nMonth >= 1 && nMonth <= 12) {
							Calendar cal = Calendar.getInstance();
							
							cal.set(Calendar.YEAR, nYear);
							// Calendar months are zero-based, so month 1 is stored as 0.
							cal.set(Calendar.MONTH, nMonth - 1);
							cal.set(Calendar.DAY_OF_MONTH, 1);
							setFirstHour(cal);
							dateStart = cal.getTime();
							
							// Going to day 1 of the next month and back one day lands on the
							// month's last day whatever its length: in a leap year, month 2 gives
							// day 29.
							cal.add(Calendar.MONTH, 1);
							cal.add(Calendar.DAY_OF_MONTH, -1);
							setLastHour(cal);
							dateEnd = cal.getTime();
							
							// The month is not zero-padded, so month 3 yields the year followed by
							// -3, the same form getYYYY_MM_List emits.
							strTimeframe = "" + nYear + "-" + nMonth;
							
							
						} else {
							// Invalid arguments
							setPreviousYear();
						}
					} else {
						// Invalid arguments
						setPreviousYear();
					}
				} else {
					// Single argument
					int nYear = norian.math.Integer.parse(str);
					// Accepts any year from 2001 to 2999; other values fall back to the previous
					// year.
					if (nYear > 2000 && nYear < 3000) {
						Calendar cal = Calendar.getInstance();
						
						cal.set(Calendar.YEAR, nYear);
						cal.set(Calendar.MONTH, 0);
						cal.set(Calendar.DAY_OF_MONTH, 1);
						setFirstHour(cal);
						dateStart = cal.getTime();
						
						// Day 1 of the next year minus one day is day 31 of month 12, so the range
						// is the whole year.
						cal.add(Calendar.YEAR, 1);
						cal.add(Calendar.DAY_OF_MONTH, -1);
						setLastHour(cal);
						dateEnd = cal.getTime();
						
						strTimeframe = "" + nYear;
						
					} else {
						setPreviousYear();
					}
				}
			}
		}
	}

	/**
	 * Sets midnight so the start covers the whole first day; setLastHour does the same for the
	 * end.
	 */
	void setFirstHour(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
	}

	void setLastHour(Calendar cal) {
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
	}
	
	public Date getStartDate() {
		return dateStart;
	}
	
	public Date getEndDate() {
		return dateEnd;
	}
	
	/**
	 * Covers n whole months ending with last month. For n = 6 with now in month M, the start is
	 * day 1 of M-6 and the end is the last day of M-1, so the current month is excluded.
	 */
	public final void setPreviousNMonths(int n) {
		Calendar cal = Calendar.getInstance();
		
		cal.add(Calendar.MONTH, -n);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		setFirstHour(cal);
		dateStart = cal.getTime();
		
		cal.add(Calendar.MONTH, n);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		setLastHour(cal);
		dateEnd = cal.getTime();
		
		strTimeframe = "Previous " + n + " Months";
	}
	
	/**
	 * Same range as setPreviousNMonths(12), but with its own label.
	 */
	public final void setPreviousYear() {
		Calendar cal = Calendar.getInstance();
		
		cal.add(Calendar.MONTH, -12);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		setFirstHour(cal);
		dateStart = cal.getTime();
		
		cal.add(Calendar.MONTH, 12);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		setLastHour(cal);
		dateEnd = cal.getTime();
		
		strTimeframe = "Previous Year" ;
	}

	public final void setSliding12Months() {
		Calendar cal = Calendar.getInstance();
		
		cal.add(Calendar.MONTH, -6);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		setFirstHour(cal);
		dateStart = cal.getTime();
		
		cal.add(Calendar.MONTH, 12);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		setLastHour(cal);
		dateEnd = cal.getTime();
		
		strTimeframe = "Sliding 12 Months" ;
	}
	/**
	 * Equivalent to setPreviousNMonths(12 * n): n = 2 covers the 24 whole months before the
	 * current one.
	 */
	public final void setPreviousNYears(int n) {
		Calendar cal = Calendar.getInstance();
		
		cal.add(Calendar.MONTH, -12 * n);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		setFirstHour(cal);
		dateStart = cal.getTime();
		
		cal.add(Calendar.MONTH, 12 * n);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		setLastHour(cal);
		dateEnd = cal.getTime();
		
		strTimeframe = "Previous " + n + " Years" ;
	}

	public final void setLastMonth() {
		Calendar cal = Calendar.getInstance();
		
		cal.add(Calendar.MONTH, -1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		setFirstHour(cal);
		dateStart = cal.getTime();
		
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		setLastHour(cal);
		dateEnd = cal.getTime();
		
		strTimeframe = "Last Month" ;
	}
	/**
	 * Spans the current calendar month, from day 1 through its last day.
	 */
	public final void setThisMonth() {
		Calendar cal = Calendar.getInstance();
		
		cal.set(Calendar.DAY_OF_MONTH, 1);
		setFirstHour(cal);
		dateStart = cal.getTime();
		
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		setLastHour(cal);
		dateEnd = cal.getTime();
		
		strTimeframe = "This Month" ;
	}
	/**
	 * Moves forward a month before pinning day 1, so the range is the whole following month.
	 */
	public final void setNextMonth() {
		Calendar cal = Calendar.getInstance();
		
		cal.add(Calendar.MONTH, 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		setFirstHour(cal);
		dateStart = cal.getTime();
		
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		setLastHour(cal);
		dateEnd = cal.getTime();
		
		strTimeframe = "Next Month" ;
	}
	
	public final void setThisYear() {
		Calendar cal = Calendar.getInstance();
		
		
	}
	
	/**
	 * Steps one month at a time from the start date while it is still before the end date, adding
	 * one year-month label per step. With a start on day 1 at midnight, every step stays on day 1,
	 * so a six-month range gives six labels. A start not before the end gives an empty list.
	 */
	public List<String> getYYYY_MM_List() {
		List<String> al = new ArrayList<>();
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(getStartDate());
		
		while (cal.getTime().before(getEndDate())) {
			int nYear = cal.get(Calendar.YEAR);
			int nMonth = cal.get(Calendar.MONTH) + 1;
			
			String strName = "" + nYear + "-" + nMonth;
			
			al.add(strName);
			
			cal.add(Calendar.MONTH, 1);
		}
		
		return al;
	}
	
	public String[] getYYYY_MM_Array() {
		List<String> al = getYYYY_MM_List();
		String[] astr = new String[al.size()];
		
		for (int n = 0; n < al.size(); n++) {
			astr[n] = al.get(n);
		}
		
		return astr;
	}
	/**
	 * Counts down from the current year: n = 3 gives this year and the two before it. n = 0 gives
	 * an empty array, and a negative n throws NegativeArraySizeException.
	 */
	public String[] getLastNYearString(int n) {
		Calendar cal = Calendar.getInstance();
		int nYear = cal.get(Calendar.YEAR);
		String[] astr = new String[n];
		
		for (int nCount = 0; nCount < n; nCount++) {
			astr[nCount] = "" + nYear;
			nYear--;
		}
		
		return astr;
	}
}
