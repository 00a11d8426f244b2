package ingen.oasis.interapp.jobs;

import istad.chs.UserContext;

/**
 * A batch job class: the batch service creates it by the class name stored in BATCH_JOB and runs
 * it with the job's data.
 */
public interface JobExecute
{
	/**
	 * Runs the job; the outcome goes into jd (summary, exception flag). jd may be null when a job
	 * is run by hand.
	 */
	public void run(UserContext context, JobData jd);
}
