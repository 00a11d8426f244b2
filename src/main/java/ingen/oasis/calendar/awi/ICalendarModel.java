package ingen.oasis.calendar.awi;

import java.util.Date;
import java.util.List;

/**
 * Rows by columns is the cell grid; getEventsAt takes coordinates within getRowCount by
 * getColumnCount.
 */
public interface ICalendarModel
{
	// Get the model's date as text
	public String getModelStringDate();
	
	// Get description of what kind of data that is being displayed
	public String getModelDataDescription();
	
	// Insert all of the events into the model
	public void addEvents(List<ICalendarEvent> list);
	
	// Handle the columns
	public int getColumnCount();
	public String getColumnName(int n);
	
	// Handle the rows
	public int getRowCount();
	public String getGroupName(int row, int col);
	
	// Get all of the events for the cell at the given row and column
	public List<ICalendarEvent> getEventsAt(int row, int col);
	
	// Return the current reference date
	public Date getReferenceDate();
	
	// Get the date one period before the reference date
	public Date getBackOneDate();
	
	// Get the date one period after the reference date
	public Date getNextOneDate();

	// Get the starting date of the model's range
	public Date getStartDate();
	
	// Get the ending date of the model's range
	public Date getEndDate();
}
