package ingen.oasis.interapp.jobs;

import ingen.oasis.batch.data.BATCH_JOB;

import istad.chs.UserContext;

import java.sql.Connection;

/**
 * Schedules repeating batch jobs: a job is found by name and created when missing, so submitting
 * the same job again only updates it.
 */
public class BatchJobSubmitter
{
	static BatchJobSubmitter one;

	public static BatchJobSubmitter getInstance()
	{
		if (one == null)
			one = new BatchJobSubmitter();
		return one;
	}

	public BATCH_JOB submitForEveryNMinutes(UserContext context, String strJobName, String strClassName,
		String strApplicationParms, int nMinutes) throws Exception
	{
		return submitForEveryNMinutes(context, strJobName, strClassName, strApplicationParms, nMinutes, null);
	}

	/**
	 * strAffinityDB, when not null, is the database the job runs on (kept in the job's CWD path
	 * field, as the batch job editor does). The job is saved and committed.
	 */
	public BATCH_JOB submitForEveryNMinutes(UserContext context, String strJobName, String strClassName,
		String strApplicationParms, int nMinutes, String strAffinityDB) throws Exception
	{
		Connection conn = context.getAnyConnection();
		BATCH_JOB job = BATCH_JOB.getBatch(conn, strJobName);
		// Defaults apply only to a new job: an existing job keeps its state, JVM, disabled flag
		// and keep cycles, so a job disabled by hand stays disabled.
		if (job == null)
		{
			job = new BATCH_JOB();
			job.setJobName(strJobName);
			job.setCurrentState("Never Run");
			job.setJVM("NEW");
			job.setDisabled(false);
			job.setKeepCycles(20);
		}
		job.setClassName(strClassName);
		job.setApplicationParms(strApplicationParms);
		// e.g. nMinutes 15 gives "DELAY=15".
		job.setTimePattern("DELAY=" + nMinutes);
		// A null affinity leaves an existing job's CWD path as it was instead of clearing it.
		if (strAffinityDB != null)
			job.setCWDPath(strAffinityDB);
		job.save(conn);
		// Commits after the save, through the context, so the job is kept whether or not the
		// caller commits.
		context.commit();
		return job;
	}
}
