/*
 * Restricts the Sunday-first month grid of MonthModel to the five weekdays. It reports five
 * columns and shifts every column index up by one before delegating, so column 0 is Monday and
 * column 4 is Friday. Rows, dates and event grouping are inherited unchanged.
 */
package ingen.oasis.calendar.awi.view;

import ingen.oasis.calendar.awi.ICalendarEvent;

import java.util.Date;
import java.util.List;

public class WorkMonthModel extends MonthModel
{
    public WorkMonthModel (Date date,String strDescription,String strData)
    {
        super(date,strDescription,strData);
    }

    @Override
	public int getColumnCount()
    {
        return 5;
    }
// =============================================================================
    @Override
	public String getColumnName (int nCol)
    {
        // nCol 0 maps to parent column 1, "Monday"; the same +1 shift is applied in each per-cell
        // accessor below, so names, dates and events stay aligned.
        return super.getColumnName(nCol+1);
    }
// =============================================================================
    @Override
	public String getGroupName (int nRow,int nColumn)
    {
        return super.getGroupName(nRow,nColumn+1);
    }
    @Override
	public String getGroupURL (int nRow,int nColumn)
    {
            return super.getGroupURL(nRow,nColumn+1);
    }
    @Override
	public boolean isGroupOutsideMonth(int nRow,int nColumn)
    {
    		return super.isGroupOutsideMonth(nRow,nColumn+1);
    }
    // =============================================================================
    @Override
	public List<ICalendarEvent> getEventsAt (int nRow,int nColumn)
    {
        // Weekend events are still stored by day of year in the parent, but parent columns 0 and 6
        // are not reached through columns 0–4.
        return super.getEventsAt(nRow,nColumn+1);
    }
// =============================================================================
}
