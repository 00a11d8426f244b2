/*
 * Deletes a tile the client selected. The request's tile object supplies a DBID and a MetricID,
 * and the matching metric is loaded. Its banners, snapshots, batch job with that job's cycles, and
 * the metric row are then removed inside one transaction. The response carries a Deleted flag,
 * true only when the metric was found and every step through the commit finished without an
 * exception escaping.
 */
package ingen.oasis.core.reportTile.awi.vue.api;

import ingen.oasis.batch.data.BATCH_CYCLE;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class DeleteTile extends BaseAxiosApi
{
   public DeleteTile()
   {
      super();
   }

   @Override
   public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm)
         throws Exception
   {
      JObject jData = getRequest(request);
      
      JObject jSelectedTile = jData.getObjectForKey("tile");
      
      boolean bDeleted = false;
      if(jSelectedTile != null)
      {
         METRIC metric = getMetric(ctx, jSelectedTile);
         
         if(metric != null)
         {
            bDeleted = deleteTile(ctx.getUserContext(), metric);
         }
      }
      
      // Deleted stays false when the tile key is absent, when no metric matches, or when the
      // delete throws.
      response.set("Deleted", bDeleted);
      
      return response;
   }

   private METRIC getMetric(APIContext ctx, JObject jSelectedTile) throws SQLException
   {
      String strDBID = jSelectedTile.getStringForKey("DBID");
      int nMetricID = jSelectedTile.getIntegerForKey("MetricID");
      
      return METRIC.getMetric(ctx.getConnection(), strDBID, nMetricID);
   }

   private boolean deleteTile(UserContext context, METRIC metric)
   {
      try(UserContext contextT = context.startTransaction())
      {
         // Banners refer to the metric by a parameter string of the form metric:DBID:ID, so DBID A
         // with metric 7 gives metric:A:7.
         String strBannerParameter = "metric:" + metric.getDBID() + ":" + metric.getMetricID();
         
         // Dependent rows go first and the metric row last. An exception escaping any step skips
         // the commit, closes the transaction context and returns false.
         deleteBannersByParameterString(contextT, strBannerParameter);
         deleteMetricSnapshotByMetricDbIdAndId(contextT, metric);
         deleteMetricBatchJob(contextT, metric);
         deleteMetricByMetricId(contextT, metric);
         
         commitDbChanges(contextT);
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
         return false;
      }
      
      return true;
   }

   private void commitDbChanges(UserContext context) throws SQLException
   {
      context.commit();
   }

   private void deleteMetricBatchJob(UserContext context, METRIC metric) throws SQLException
   {
      BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
      if(job != null)
      {
         BATCH_CYCLE.deleteJobCycleByBatchJobName(context, job.getJobName());
         BATCH_JOB.deleteByMetricDbIdAndId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
      }
   }
   
   private void deleteMetricSnapshotByMetricDbIdAndId(UserContext context, METRIC metric)
   {
      // A failed snapshot delete is only logged, so the remaining steps and the commit still run.
      try
      {
         METRIC_SNAPSHOT.deleteMetricSnapshotByMetricDBIdAndID(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
      }
      catch (SQLException ex)
      {
         Debug.getInstance();
         Debug.getInstance().log(ex);
      }
   }

   private void deleteMetricByMetricId(UserContext context, METRIC metric)
   {
      METRIC.deleteByDbIdAndId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
   }

   private void deleteBannersByParameterString(UserContext context, String bannerParameter) throws SQLException
   {
      BANNER.deleteByBannerParameters(context.getAnyConnection(), bannerParameter);
   }

   /**
    * Returns the old IDs that were absent from newIds. Because add inserts each missing ID into
    * newIds, the caller's set grows: for old {a,b} and new {b}, the result is {a} and newIds
    * becomes {a,b}.
    */
   protected Set<String> getDeletedIds(Set<String> oldIds, Set<String> newIds)
   {
      Set<String> deletedIds = new HashSet<>();
      for (String oldUserId : oldIds)
      {
         if(newIds.add(oldUserId))
         {
            deletedIds.add(oldUserId);
         }
      }
      return deletedIds;
   }
}
