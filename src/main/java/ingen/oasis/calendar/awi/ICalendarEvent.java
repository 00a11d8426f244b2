package ingen.oasis.calendar.awi;

import java.util.Date;

/**
 * One event as part of the calendar model
 */
public interface ICalendarEvent
{
	// Return the date as of the event
	public Date getDate();
	
	// Return just the description of the event
	public String getEventDescription();
	
	// Return a URI for later link to the appropriate page
	public String getURI();
	
	// Pick the color for this item
	public String getColor();
}
