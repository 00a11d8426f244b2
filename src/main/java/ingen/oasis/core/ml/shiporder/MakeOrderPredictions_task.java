/*
 * Runs MakePredictions as a long-running job task whose results expire after 24 hours, reporting
 * the outcome through the JobData summary and exception flag.
 */
package ingen.oasis.core.ml.shiporder;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

public class MakeOrderPredictions_task implements ITask {
	public String getName() {return ("shiporder.MakePredictions_task");}
	public boolean isLongRunning() {return (true);}
	public int getExpireAfterHours() {return (24);}
	public void run(UserContext context, JobData jd) {
		try {
			MakePredictions p = new MakePredictions(context);
			p.process();
			jd.setSummary("Made order shipment/invoice predictions");
		}
		catch(Exception ex) {
			// The exception is logged and recorded on the job rather than rethrown.
			Debug.getInstance().log(ex);
			jd.setException(true);
			jd.setSummary("Error: " + ex);
		}
	}
}
