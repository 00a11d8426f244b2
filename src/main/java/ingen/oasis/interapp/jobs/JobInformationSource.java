package ingen.oasis.interapp.jobs;

import ingen.oasis.batch.data.BATCH_JOB;

import istad.chs.UserContext;

/**
 * A job class that describes its jobs in the batch job lists.
 */
public interface JobInformationSource
{
	/**
	 * Called first with the job to describe.
	 */
	public void setInformationRequestData(UserContext context, BATCH_JOB job) throws Exception;

	/**
	 * This and getInformation describe the job given to setInformationRequestData, and may throw.
	 */
	public String getDescription() throws Exception;

	public String getInformation() throws Exception;

	/**
	 * True when the job has nothing left to do (e.g. its tile was deleted) and can be removed.
	 */
	public boolean shouldBeDeleted() throws Exception;
}
