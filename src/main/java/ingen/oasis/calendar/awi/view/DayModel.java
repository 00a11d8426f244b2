/*
 * Holds one day's calendar events for a single-column view, bucketing them by hour so that each
 * table row is one hour of the day. The constructor fixes the day and its display strings.
 * addEvents then fills a map from hour (0–23) to event list, and getRowCount, getGroupName and
 * getEventsAt read that map by row index. The navigation methods step the stored date one day
 * either way, and the start and end dates bracket the day through DateUtil.
 */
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
public class DayModel implements ICalendarModel
{
    /**
     * The date as passed in, any moment within the day; getReferenceDate returns it unchanged, and
     * it is the base for day navigation and the day bounds.
     */
    Date date;
    String strDescription, strDateDescription,strDay;
    /**
     * Maps hour of day (0–23) to the events in that hour, in the order they were added; hours with
     * no events have no key.
     */
    HashMap<Integer,List<ICalendarEvent>> hm = new HashMap<Integer,List<ICalendarEvent>>();
// =============================================================================
/**
    @param date any date inside the day
 */
    public DayModel (Date date,String strDescription)
    {
        this.date = date;
        this.strDescription = strDescription;

        // Both formats use the default locale and time zone. This one gives the abbreviated
        // weekday, abbreviated month, two-digit day and four-digit year, and the weekday alone
        // below becomes the single column header.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy");
        this.strDateDescription = sdf.format(date);
        
        SimpleDateFormat sdfDay = new SimpleDateFormat("EEE");
        strDay = sdfDay.format(date);
    }
// =============================================================================
/**
    Adds the events grouped by hour of day; events without a date go to hour 12.
 */
    @Override
    public void addEvents (List<ICalendarEvent> al)
    {
        for (ICalendarEvent e : al)
            if (e.getDate() == null)
                addEvent(12, e);
            else
            {
                // A fresh Calendar in the default time zone is made for each event; an event at
                // 14:30 lands under key 14.
                Calendar cal = Calendar.getInstance();
                cal.setTime(e.getDate());
                addEvent(cal.get(Calendar.HOUR_OF_DAY), e);
            }
    }
// =============================================================================
    void addEvent (int n, ICalendarEvent e)
    {
        // Creates the hour's list on first use, so a later event for the same hour is appended
        // rather than replacing earlier ones.
        List<ICalendarEvent> al = hm.get(n);
        if (al == null)
        {
            al = new ArrayList<ICalendarEvent>();
            hm.put(n, al);
        }
        al.add(e);
    }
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
        // The day view has one column, and getColumnName ignores its index and always returns the
        // weekday.
        return 1;
    }
// =============================================================================
    public String getColumnName (int nCol)
    {
        return strDay;
    }
// =============================================================================
    public int getRowCount()
    {
        // Collapses to a single row only when the sole populated hour is 0, for example when every
        // event is at midnight. An empty model, or any other hour, gives the full 24 rows; in the
        // one-row case row 0 still maps to hour 0.
        if (hm.size() == 1 && hm.get(0) != null)
            return 1;
        else
            return 24;
    }
// =============================================================================
    public String getGroupName (int nRow,int nColumn)
    {
    	// The row index is the hour, without padding, so row 9 gives "9:00"; the column is
    	// ignored.
    	return "" + nRow + ":00";
    }
// =============================================================================
    public List<ICalendarEvent> getEventsAt (int nRow,int nColumn)
    {
        // Returns null for an hour that received no events, so callers must treat null as empty.
        return hm.get(nRow);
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
        // Calendar.add carries across month and year boundaries, so the first day of a year steps
        // back to the last day of the previous year.
        cal.add(Calendar.DAY_OF_YEAR,-1);
        return cal.getTime();
    }
// =============================================================================
    public Date getNextOneDate()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_YEAR,1);
        return cal.getTime();
    }
// =============================================================================
    public Date getStartDate()
    {
        return DateUtil.getStartOfDay(date);
    }
// =============================================================================
    public Date getEndDate()
    {
        return DateUtil.getEndOfDay(date);
    }
// =============================================================================    
}
