package ingen.oasis.calendar.awi.view;

import ingen.oasis.calendar.awi.ICalendarEvent;
import ingen.oasis.calendar.awi.ICalendarModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norian.util.DateUtil;

// =============================================================================
/**
    This class implements the ICalendarModel interface
    in a way that makes it suitable to view events for the whole or "month view".
*/
public class MonthModel implements ICalendarModel
{
    /**
     * Any date inside the month; the grid always begins at the first day of that month.
     */
    Date date;
    /**
        This description would normally be something like a person's name
    */
    String strDescription, strDateDescription;
    /**
     * Events keyed by day of year, looked up through nDays for each grid cell.
     */
    HashMap<Integer,List<ICalendarEvent>> hm = new HashMap<Integer,List<ICalendarEvent>>();

    /** The number of weeks on the calendar. It is a little complicated because
        of days of the month being in other months. Sometimes the month view lists
        days of last month and sometimes days of next month. Only week lines that
        contain days of the month are included, at most 6.
    */
    int nWeeks;
    /** dimensions [nWeeks][7] of days of the year */
    int[][] nDays;
    /** dimensions [nWeeks][7] (7 columns) of days of the month, it could be
        from the month prior to the model month, from the model month, or
        the next month, sometimes all 3.
    */
    int[][] nDayOfMonth;

    /**
     * Per-cell link that opens the day view for that date, carrying strData along.
     */
    String[][] strURIDate;
    Date dateStart, dateEnd;
// =============================================================================
/**
    Constructs a Calendar Model that suitable for viewing a month
*/

    public MonthModel (Date date,String strDescription,String strData)
    {
        this.date = date;
        this.strDescription = strDescription;

        SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
        this.strDateDescription = sdf.format(date);

        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(Calendar.SUNDAY);
        cal.setTime(date);
        // Setting day 1 and re-reading the time forces the fields to recompute before the day of
        // week is changed.
        cal.set(Calendar.DAY_OF_MONTH,1);
    	cal.setTime(cal.getTime());

        // go back to the first day of the week.
        cal.set(Calendar.DAY_OF_WEEK,1);

        // The Sunday of the week holding the first of the month, which may fall in the previous
        // month.
        dateStart = cal.getTime(); // first date of the model



        // find out the number of weeks
        cal.add(Calendar.WEEK_OF_MONTH,1);
        // The count starts at 2, since the first week and the one after it always hold days of the
        // month, and the loop stops at 6.
        for (nWeeks = 2; nWeeks < 6;nWeeks++)
        {
            cal.add(Calendar.WEEK_OF_MONTH,1);
            // a day of the month < 7 means this week already reaches into the next month,
            // so the weeks counted so far show the whole month.
            if (cal.get(Calendar.DAY_OF_MONTH) < 7)
                break;
        }



        // Fills the grid one day at a time from dateStart, so consecutive cells are consecutive
        // dates.
        cal.setTime(dateStart);
        nDays = new int[nWeeks][];
        nDayOfMonth = new int[nWeeks][];
        strURIDate = new String[nWeeks][];
        for (int nWeek = 0; nWeek < nWeeks;nWeek++)
        {
            nDays[nWeek] = new int[7];
            nDayOfMonth[nWeek] = new int[7];
            strURIDate[nWeek] = new String[7];
            for (int nDay = 0; nDay < 7;nDay++)
            {
                nDayOfMonth[nWeek][nDay] = cal.get(Calendar.DAY_OF_MONTH);
		            nDays[nWeek][nDay] = cal.get(Calendar.DAY_OF_YEAR);
	              // Link text is a relative query for the day view with a database-standard date.
	              strURIDate[nWeek][nDay] = "Calendar&Format=Day&Date="+
	                      DateUtil.getDatabaseStandard(cal.getTime(),false)
	                      + "&Data=" + strData;

                cal.add(Calendar.DAY_OF_YEAR,1);
            }
        }
        // The day after the last cell, so the range is start inclusive and end exclusive.
        dateEnd = cal.getTime();
    }
// =============================================================================
/**
    Adds the dated events grouped by day of the year; events without a date are skipped.
*/
    public void addEvents (List<ICalendarEvent> al)
    {
        for (ICalendarEvent e : al)
            if (e.getDate() != null)
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime(e.getDate());
                // Keyed by day of year only, so an event from the same day number in another year
                // lands in the same cell; a grid that crosses New Year shows days 365 or 366 next
                // to 1.
                addEvent(cal.get(Calendar.DAY_OF_YEAR), e);
            }
    }
// =============================================================================
    void addEvent (int n, ICalendarEvent e)
    {
        List<ICalendarEvent> al = hm.get(n);
        if (al == null)
        {
            al = new ArrayList<ICalendarEvent>();
            hm.put(n, al);
        }
        al.add(e);
    }
// =============================================================================
// -----------------------------------------------------------------------------
//                         I N T E R F A C E :  ICalendarModel
// -----------------------------------------------------------------------------
// =============================================================================
    public String getModelStringDate()
    {
        return strDateDescription;
    }
// =============================================================================
    public String getModelDataDescription()
    {
        return strDescription;
    }
// =============================================================================
    public int getColumnCount()
    {
        return 7;
    }
// =============================================================================
    public String getColumnName (int nCol)
    {
        // Column 0 is Sunday, matching the grid start; any index outside 0 to 6 gives null.
        String str = null;
        switch (nCol)
        {
        case 0:
            str = "Sunday";
            break;
        case 1:
            str = "Monday";
            break;
        case 2:
            str = "Tuesday";
            break;
        case 3:
            str = "Wednesday";
            break;
        case 4:
            str = "Thursday";
            break;
        case 5:
            str = "Friday";
            break;
        case 6:
            str = "Saturday";
            break;
        }
        return str;
    }
// =============================================================================
    public int getRowCount()
    {
        return nWeeks;
    }
// =============================================================================
    public String getGroupName (int nRow,int nColumn)
    {
        return "" + nDayOfMonth[nRow][nColumn];
    }
    public String getGroupURL (int nRow,int nColumn)
    {
            return strURIDate[nRow][nColumn];
    }
   public boolean isGroupOutsideMonth(int nRow,int nColumn)
    {
    		// Compares the day number with the cell position; inside the month they differ by at
    		// most 7, e.g. row 0 col 0 showing the 29th of the previous month differs by 29.
    		int n = nDayOfMonth[nRow][nColumn] - (nRow * 7 + nColumn);
    		if (n < 0)
    				n = -n;
        return (n > 7 );
    }
   // =============================================================================
    public List<ICalendarEvent> getEventsAt (int nRow,int nColumn)
    {
        // Null when the day has no events.
        return hm.get(nDays[nRow][nColumn]);
    }
// =============================================================================
    public Date getReferenceDate()
    {
        return date;
    }
// =============================================================================
    public Date getBackOneDate()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Moving by a month clamps the day, e.g. January 31 goes forward to the last day of
        // February.
        cal.add(Calendar.MONTH,-1);
        return cal.getTime();
    }
// =============================================================================
    public Date getNextOneDate()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH,1);
        return cal.getTime();
    }
// =============================================================================
    public Date getStartDate()
    {
        return dateStart; // first date of the model
    }
// =============================================================================
    public Date getEndDate()
    {
        return dateEnd;
    }
// =============================================================================
}
