/*
 * Runs GenerateStatistics as a long-running job. On success it writes a summary to the JobData; on
 * failure it logs the exception, flags the job and puts the error in the summary.
 */
package ingen.oasis.core.ml.stats;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

public class GenerateStatistics_task implements ITask {
	public GenerateStatistics_task() {
	}

	public String getName() {
		return "stats.GenerateStatistics_task";
	}

	public boolean isLongRunning() {
		return true;
	}
	
	/**
	 * 168 hours, one week.
	 */
	public int getExpireAfterHours() {
		return 24 * 7;
	}

	public void run(UserContext context, JobData jd) {
		try {
			GenerateStatistics p = new GenerateStatistics(context);
			p.process();

			jd.setSummary("Generated overall statistics");
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			jd.setException(true);
			jd.setSummary("Error: " + ex);
		}
	}
}
