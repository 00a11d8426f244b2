/*
 * Runs Stock_learning as a long-running job that expires after 720 hours (30 days). run() puts a
 * success summary on the JobData. If process() throws, it logs the exception, flags the job as
 * failed and writes the error into the summary.
 */
package ingen.oasis.core.ml.stock;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

/**
 * Task running the stock order learning and storing its predictions
 */
public class Stock_learning_task implements ITask {
    @Override
    public String getName() {
        return "stock.Stock_learning_task";
    }

    @Override
    public boolean isLongRunning() {
        return true;
    }

    @Override
    public int getExpireAfterHours() {
        return 24 * 30;
    }
    
    @Override
    public void run( UserContext context, JobData jd ) {
        try {
            Stock_learning p = new Stock_learning( context );
            p.process();
            jd.setSummary("Made stock order predictions");
       } catch ( Exception ex ) {
           Debug.getInstance().log( ex );
           jd.setException( true );
           jd.setSummary("Error: " + ex);
       }
    }
}
