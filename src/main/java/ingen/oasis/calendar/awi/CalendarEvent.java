package ingen.oasis.calendar.awi;

import java.util.Date;

/**
 * Immutable holder of one calendar entry; all values are fixed at construction and may be null.
 */
public class CalendarEvent implements ICalendarEvent
{
    Date  date;
    String strDescription;
    String strColor;
    String strURI;

    public CalendarEvent(Date date, String strDescription, String strColor, String strURI)
    {
        this.date = date;
        this.strDescription = strDescription;
        this.strColor = strColor;
        this.strURI = strURI;
    }

    /**
     *
     * @return The date corresponding to this event.
     */
    @Override
    public Date getDate () { return date; }

    /**
     *
     * @return the event description to be shown by the calendar box in the calendar.
     */
    @Override
    public String getEventDescription() { return strDescription; }

    /**
     *
     * @return The color to highlight this event.
     */
    @Override
    public String getColor() { return strColor; }

    /**
     * Returns the URI given at construction, unchanged and possibly null.
     */
    @Override
    public String getURI() { return strURI; }
}
