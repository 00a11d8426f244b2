/*
 * Runs Stock_learning.process as a long-running job and records success or the caught exception in
 * the job summary.
 */
package ingen.oasis.core.ml.qoverall;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

public class Stock_learning_task implements ITask  
{
	@Override
	public String getName() {
		return "stock.QOverall_learning_task";
	}

	@Override
	public boolean isLongRunning() {
		return true;
	}

	@Override
	public int getExpireAfterHours() {
		// 24*30 = 720 hours, thirty days.
		return 24*30;
	}

	@Override
	public void run(UserContext context, JobData jd) 
	{
		try {
			Stock_learning p = new Stock_learning(context);
			p.process();
			jd.setSummary("Made stock order predictions");
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
			jd.setException(true);
			jd.setSummary("Error: "+ex);
		}
	}

}
