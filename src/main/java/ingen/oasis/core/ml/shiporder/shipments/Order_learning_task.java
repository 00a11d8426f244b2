package ingen.oasis.core.ml.shiporder.shipments;

import ingen.oasis.core.ml.ITask;
import ingen.oasis.core.ml.shiporder.AnalysisSettings;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;

import norian.util.Debug;

/**
 * 
 * Learn/Predict where:
 *   QuotePO provides manufacturer/distributor/buysell
 *   Catalog Numbers provides series from manufacturer/partnmber
 *   release month comes from releasedata date
 *   Shipdate:
 *      number of weeks to ship
 *      day to ship
 */
public class Order_learning_task implements ITask
{
   
   @Override
   public String getName()
   {
      return "shiporder.shipments.Order_learning_task";
   }

   @Override
   public boolean isLongRunning()
   {
      return true;
   }

   @Override
   public int getExpireAfterHours()
   {
      // 720 hours is 30 days.
      return 720; // 30 days
   }

   @Override
   public void run(UserContext context, JobData jd)
   {
      try
      {
         AnalysisSettings sOrders = new AnalysisSettings(context);
      
         // Only relearn when the saved week analysis is out of date
         if(sOrders.isOutOfDate(sOrders.getOrderToShipWeekAnalysis(context)))
         {
            Order_learning orders = new Order_learning(context);
            orders.process();
            jd.setSummary("Processed " + orders.getCount() + " events");
         }
         else
            Debug.getInstance().log("Not time to do order learing.");
            
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
         jd.setException(true);
         jd.setSummary("Error: " + ex);
      }
   }

   

}
