/*
 * Runs Quote_predictor.makePredictions as a long-running job named qr2.Quote_predictor_task with a
 * 24-hour expiry; an exception is logged and stored in the JobData as an error summary rather than
 * thrown.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

public class Quote_predictor_task implements ITask
{
  public Quote_predictor_task()
  {
  }

  public String getName()
  {
    return "qr2.Quote_predictor_task";
  }

  public boolean isLongRunning()
  {
    return true;
  }

  public int getExpireAfterHours()
  {
    return 24;
  }

  public void run(UserContext context, JobData jd)
  {
    try
    {
      Quote_predictor p = new Quote_predictor(context);
      p.makePredictions();
      jd.setSummary("Quote prediction complete");
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
      jd.setException(true);
      jd.setSummary("Error: " + ex);
    }
  }
}
