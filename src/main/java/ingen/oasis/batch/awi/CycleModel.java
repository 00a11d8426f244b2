/*
 * Wraps a BATCH_CYCLE for display. Most reads pass straight through, and the class adds state
 * flags and formatted text. The context supplies the connection for loading stdout and stderr and
 * the database time for the age check.
 */
package ingen.oasis.batch.awi;

import ingen.oasis.batch.data.BATCH_CYCLE;

import istad.chs.UserContext;
import istad.print.Styles;

import java.sql.SQLException;

import norian.util.DateUtil;
import norian.util.NString;

/**
 * Model for display purposes
 */
public class CycleModel
{
	UserContext context;
	BATCH_CYCLE cycle;
	
	public CycleModel(UserContext context, BATCH_CYCLE cycle) throws SQLException
	{
		this.context = context;
		this.cycle = cycle;
	}
	
	public String getSummary()
	{
		// Double and single quote characters are removed from the summary text.
		return NString.removeChars(cycle.getSummary(), "\"\'");
	}
	
	public String getCurrentState()
	{
		return cycle.getCurrentState();
	}
	
	public String getHostName()
	{
		return cycle.getHostName();
	}
	
	public String getJobName()
	{
		return cycle.getJobName();
	}
	
	public int getCycleNumber()
	{
		return cycle.getCycleNumber();
	}
	
	public boolean isRunning() 
	{
		return cycle.getCurrentState().equals("Running");
	}

	public boolean isException() 
	{
		// A cycle also counts as an exception when its summary contains "RESET BY SERVICE",
		// whatever its state.
		return cycle.getCurrentState().equals("Exception") || cycle.getSummary().contains("RESET BY SERVICE");
	}

	public boolean isEnd() 
	{
		return cycle.getCurrentState().equals("End");
	}
	
	public String getUpdateDateString()
	{
		return Styles.getInstance().DTFormat(cycle.getUpdateTime());
	}
	
	public String getStdOut() throws SQLException
	{
		return cycle.getStdOut(context.getAnyConnection());
	}
	
	public String getStdErr() throws SQLException
	{
		return cycle.getStdErr(context.getAnyConnection());
	}

	/**
	 * @return boolean
	 */
	public boolean weekOldRun()
	{
		// The default is true, so a missing cycle or update time counts as older than a week.
		boolean result = true;
		if (cycle != null && cycle.getUpdateTime() != null)
		{
			// The day count must be more than 7, so a run exactly 7 days before the database time
			// gives false.
			result = DateUtil.daysBetweenDates(context.getDBTime(), cycle.getUpdateTime()) > 7;
		}

		return result;
	}
}
