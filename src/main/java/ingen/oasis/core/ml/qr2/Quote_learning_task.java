/*
 * Runs Quote_learning as a long-running job named qr2.Quote_learning_task with a 720-hour expiry,
 * recording success or the caught exception in the JobData summary instead of throwing.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

public class Quote_learning_task implements ITask
{
  public Quote_learning_task()
  {
  }

  public String getName()
  {
    return "qr2.Quote_learning_task";
  }

  public boolean isLongRunning()
  {
    return true;
  }

  public int getExpireAfterHours()
  {
    return 720;
  }

  public void run(UserContext context, JobData jd)
  {
    try
    {
      Quote_learning p = new Quote_learning(context);
      p.process();
      jd.setSummary("Quote learning complete");
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
      jd.setException(true);
      jd.setSummary("Error: " + ex);
    }
  }
}
