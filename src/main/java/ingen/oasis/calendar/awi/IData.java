package ingen.oasis.calendar.awi;

import istad.chs.UserContext;

import java.util.Date;
import java.util.List;

/**
 * One implementation for each data type; the who value is passed on as it came from the URI.
 */
public interface IData
{
	// Get all of the events for this dataset
	public List<ICalendarEvent> getEvents(UserContext context, Date from, Date to, String strWorkgroupID, String who) throws Exception;
	
	// Get the description associated with this type of data view data point
	public String getDataDescription(String who);
}
