package ingen.oasis.core.ml;

import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

public interface ITask {

	/**
	 * Used as the key of the task's run record.
	 */
	String getName();
	int getExpireAfterHours();		// how long to let this task rest after its last run
	boolean isLongRunning();	// check if after-hours before running this task
	void run(UserContext cc, JobData jd );
	
}
