/*
 * Runs the short cycle learning as a long-running job and records a success summary, or an error
 * flag and message, on the job data.
 */
package ingen.oasis.core.ml.shortcycle;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

public class ShortCycle_learning_task implements ITask {
	
	@Override
	public String getName()
	{
		return "shortcycle.ShortCycle_learning_task";
	}

	@Override
	public boolean isLongRunning() {
		return true;
	}
	
	@Override
	public int getExpireAfterHours() {
		// 30 days expressed in hours, 720.
		return 30 * 24;
	}
	
	@Override
	public void run(UserContext context, JobData jd) {
		
		try
		{
			ShortCycle_learning p = new ShortCycle_learning(context);
			p.process();
			jd.setSummary("Made short cycle order predictions");
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
			jd.setException(true);
			// The job summary carries the exception text after it has been logged.
			jd.setSummary("Error: " + ex);
		}
		
	}
}
