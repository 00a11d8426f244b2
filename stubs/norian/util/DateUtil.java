// Stand-in for the norian.util library: date formats (database, OASIS, human readable) and date arithmetic.
package norian.util;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil
{
	static final String DATABASE_DATE = "yyyy-MM-dd";
	static final String DATABASE_DATETIME = "yyyy-MM-dd HH:mm:ss";
	static final String OASIS_DATE = "MM/dd/yyyy";
	static final String OASIS_DATETIME = "MM/dd/yyyy hh:mm aa";
	static final String HUMAN_DATE = "MMM dd, yyyy";
	static final String HUMAN_DATETIME = "MMM dd, yyyy hh:mm aa";

	static String format(String strFormat, Date date)
	{
		return date == null ? "" : new SimpleDateFormat(strFormat).format(date);
	}

	/** Parses with the first of the formats that reads the whole text; null if none does or the text is blank. */
	static Date parseAny(String str, String... astrFormats)
	{
		if (NString.isBlank(str))
			return null;
		str = str.trim();
		for (String strFormat : astrFormats)
		{
			try
			{
				SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
				sdf.setLenient(false);
				java.text.ParsePosition pp = new java.text.ParsePosition(0);
				Date date = sdf.parse(str, pp);
				if (date != null && pp.getIndex() == str.length())
					return date;
			}
			catch (IllegalArgumentException ex)
			{
				// not this format
			}
		}
		return null;
	}

	public static Date parse(String strFormat, String str) throws ParseException
	{
		return new SimpleDateFormat(strFormat).parse(str);
	}

	public static String getDatabaseStandard(Date date)
	{
		return getDatabaseStandard(date, true);
	}

	public static String getDatabaseStandard(Date date, boolean bIncludeTime)
	{
		return format(bIncludeTime ? DATABASE_DATETIME : DATABASE_DATE, date);
	}

	/** The database standard form, date only. */
	public static String getStandard(Date date)
	{
		return getDatabaseStandard(date, false);
	}

	public static Date parseToDatabaseStandard(String str)
	{
		return parseAny(str, "yyyy-MM-dd HH:mm:ss.SSS", DATABASE_DATETIME, "yyyy-MM-dd HH:mm", DATABASE_DATE);
	}

	public static Date parseDateStandard(String str)
	{
		return parseToDatabaseStandard(str);
	}

	public static String getOasisDateStandard(Date date)
	{
		return format(OASIS_DATE, date);
	}

	public static String getOasisDateTimeStandard(Date date)
	{
		return format(OASIS_DATETIME, date);
	}

	public static Date parseOasisDateStandard(String str)
	{
		return parseAny(str, OASIS_DATE);
	}

	/** Null when the text is blank or in no known form. */
	public static Date parseOasisDateTimeStandard(String str) throws ParseException
	{
		return parseAny(str, OASIS_DATETIME, "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", OASIS_DATE);
	}

	public static String getHumanReadable(Date date)
	{
		return getHumanReadableDate(date, false);
	}

	public static String getHumanReadableDate(Date date)
	{
		return getHumanReadableDate(date, false);
	}

	public static String getHumanReadableDate(Date date, boolean bIncludeTime)
	{
		return format(bIncludeTime ? HUMAN_DATETIME : HUMAN_DATE, date);
	}

	public static String getHumanReadableDateTimeTimeZone(Date date)
	{
		return format(HUMAN_DATETIME + " z", date);
	}

	public static String getFormatted(Date date)
	{
		return getHumanReadableDate(date, false);
	}

	public static String getFormattedDate(Date date, boolean bIncludeTime)
	{
		return getHumanReadableDate(date, bIncludeTime);
	}

	public static Date parseToHumanReadable(String str)
	{
		return parseAny(str, HUMAN_DATETIME, HUMAN_DATE);
	}

	/** Reads any of the forms this class writes. */
	public static Date parseDate(String str)
	{
		return parseAny(str, "yyyy-MM-dd HH:mm:ss.SSS", DATABASE_DATETIME, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", DATABASE_DATE,
			OASIS_DATETIME, "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm", OASIS_DATE, HUMAN_DATETIME, HUMAN_DATE, "E MMM dd, yyyy");
	}

	public static Date parseDateTime(String str)
	{
		return parseDate(str);
	}

	public static Date parseYYYYMM(String str) throws ParseException
	{
		return parse("yyyyMM", str);
	}

	public static String getMonthYear(Date date)
	{
		return format("MMM yyyy", date);
	}

	public static List<String> getAllMonths()
	{
		ArrayList<String> al = new ArrayList<String>();
		for (String str : new DateFormatSymbols().getMonths())
			if (str.length() > 0)
				al.add(str);
		return al;
	}

	public static int getThisYear()
	{
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** The start of the current day. */
	public static Date today()
	{
		return getStartOfDay(new Date());
	}

	static Date add(Date date, int nField, int nAmount)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(nField, nAmount);
		return cal.getTime();
	}

	public static Date addMinutes(Date date, int n)
	{
		return add(date, Calendar.MINUTE, n);
	}

	public static Date addHours(Date date, int n)
	{
		return add(date, Calendar.HOUR_OF_DAY, n);
	}

	public static Date addDays(Date date, int n)
	{
		return add(date, Calendar.DAY_OF_MONTH, n);
	}

	public static Date addMonths(Date date, int n)
	{
		return add(date, Calendar.MONTH, n);
	}

	public static Date getDateNDaysFromDate(Date date, int n)
	{
		return addDays(date, n);
	}

	public static Date getDateNHoursFromDate(Date date, int n)
	{
		return addHours(date, n);
	}

	public static Date getStartOfDay(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** The last millisecond of the day. */
	public static Date getEndOfDay(Date date)
	{
		return new Date(addDays(getStartOfDay(date), 1).getTime() - 1);
	}

	public static Date getStartOfWeek(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(getStartOfDay(date));
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		return cal.getTime();
	}

	public static Date getEndOfWeek(Date date)
	{
		return new Date(addDays(getStartOfWeek(date), 7).getTime() - 1);
	}

	public static Date getMonthStart(Date date)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(getStartOfDay(date));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	public static Date getMonthEnd(Date date)
	{
		return new Date(addMonths(getMonthStart(date), 1).getTime() - 1);
	}

	/** Calendar days from date2 to date1 (positive when date1 is later). */
	public static long daysBetweenDates(Date date1, Date date2)
	{
		ZoneId zone = ZoneId.systemDefault();
		return ChronoUnit.DAYS.between(Instant.ofEpochMilli(date2.getTime()).atZone(zone).toLocalDate(), Instant.ofEpochMilli(date1.getTime()).atZone(zone).toLocalDate());
	}

	/** Whole minutes from date1 to date2 (negative when date2 comes first). */
	public static long minutesBetweenDates(Date date1, Date date2)
	{
		return (date2.getTime() - date1.getTime()) / 60000L;
	}

	static boolean within(long nMillis, Date date1, Date date2)
	{
		if (date1 == null || date2 == null)
			return false;
		return Math.abs(date1.getTime() - date2.getTime()) <= nMillis;
	}

	public static boolean withinSeconds(int n, Date date1, Date date2)
	{
		return within(n * 1000L, date1, date2);
	}

	public static boolean withinMinutes(int n, Date date1, Date date2)
	{
		return within(n * 60000L, date1, date2);
	}

	public static boolean withinHours(int n, Date date1, Date date2)
	{
		return within(n * 3600000L, date1, date2);
	}

	public static boolean withinDays(int n, Date date1, Date date2)
	{
		return within(n * 86400000L, date1, date2);
	}

	/** Orders dates with null first. */
	public static int compareTo(Date date1, Date date2)
	{
		if (date1 == null || date2 == null)
			return date1 == date2 ? 0 : (date1 == null ? -1 : 1);
		return date1.compareTo(date2);
	}

	static boolean same(Date date1, Date date2, String strFormat)
	{
		if (date1 == null || date2 == null)
			return false;
		return format(strFormat, date1).equals(format(strFormat, date2));
	}

	public static boolean isSameDay(Date date1, Date date2)
	{
		return same(date1, date2, "yyyyMMdd");
	}

	public static boolean isSameMonth(Date date1, Date date2)
	{
		return same(date1, date2, "yyyyMM");
	}
}
