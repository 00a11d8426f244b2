/*
 * Loads the tiles a user has placed at a given location. Banners for the session user and the
 * location query parameter are fetched, duplicates by parameter string are dropped, and the rest
 * become a sorted metric list. Each metric is rendered as a JSON tile marked Loading, with empty
 * TileData. The response also reports admin access, gives admins a user picker list headed by All,
 * and lists the tile type options.
 */
package ingen.oasis.core.reportTile.awi.vue.api;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.BannerUtil;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class GetInitalTiles extends BaseAxiosApi
{
   public GetInitalTiles()
   {
      super();
   }
   
   @Override
   public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
   {
      String strUserID = ctx.getUserContext().getUserID();
      // The location parameter selects which banner placement is read; the user comes from the
      // session context, not from the request body.
      String strLocation = getQueryParam(ctx, "location");
      
      JArray jaUserTiles = new JArray();
      
      // All banner and metric reads share one transaction context; a failure here is logged and
      // leaves AllTiles holding whatever tiles were added before it.
      try(UserContext context = ctx.getUserContext().startTransaction())
      {
         List<BANNER> bannersForLocation = getUsersBannersForBannerLocation(context, strUserID, strLocation);
         
         if(bannersForLocation != null)
         {
            List<METRIC> currentUsersSortedMetrics = getMetricsFromBanners(bannersForLocation, context);
            
            if(currentUsersSortedMetrics != null)
            {
               for(METRIC metric : currentUsersSortedMetrics)
               {
                  // A failure building one tile is logged and skipped, so the other tiles still
                  // load.
                  try
                  {
                     JObject jMetric = getMetricObject(context, metric);
                     if(jMetric != null)
                     {
                        jaUserTiles.add(jMetric);
                     }
                  }
                  catch(Exception ex)
                  {
                     Debug.getInstance().log(ex);
                  }
               }
            }
         }
      }
      catch(Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      
      response.set("AllTiles", jaUserTiles);
      response.set("UserID", ctx.getUserContext().getUserID());
      // The admin flag gates AllUserOptions, so responses for users without access omit that key
      // entirely.
      boolean bHasUserAccess = ctx.getUserContext().hasAccess(65536, 32);
      response.set("HasAdmin", bHasUserAccess);
      
      if(bHasUserAccess)
      {
         JArray jaAllUserOptions = new JArray();
         // The All entry is added before the active users so that it heads the picker.
         JObject jBlankUser = new JObject();
         jBlankUser.set("value", "All");
         jBlankUser.set("text", "All");
         jaAllUserOptions.add(jBlankUser);
         for(CHSC_USERS user : CHSC_USERS.getActiveUsers(ctx.getUserContext()))
         {
            JObject jUser = new JObject();
            jUser.set("value", user.getUserID());
            jUser.set("text", user.getFullName());
            jaAllUserOptions.add(jUser);
         }
         
         response.set("AllUserOptions", jaAllUserOptions);
      }
      
      JArray jaAllTypeOptions = new JArray();
      // Each viewable tile type becomes an option whose value and text are both the type name.
      for(TileType type : TileListingContainerHandler.getViewableTimes())
      {
         JObject jType = new JObject();
         jType.set("value", type.getName());
         jType.set("text", type.getName());
         
         jaAllTypeOptions.add(jType);
      }
      
      response.set("AllTypeOptions", jaAllTypeOptions);
      
      return response;
   }
   
   /**
    * Builds the JSON for one metric, or returns null when no tile type matches it, and the caller
    * skips null. Dates and the batch job name fall back to Not Found. The tooltip is empty when
    * the last run succeeded; otherwise it notes an after-hours run or reports overdue or disabled
    * status.
    */
   public JObject getMetricObject(UserContext context, METRIC metric)
   {
      TileType type = TileListingContainerHandler.getTileType(metric);
      if(type != null)
      {
         JObject jMetric = new JObject();
         jMetric.set("Name", MetricUtil.getDisplayName(metric));
         jMetric.set("MetricID", metric.getMetricID());
         jMetric.set("DBID", metric.getDBID());
         jMetric.set("CreateDate", getCreatedDate(metric));
         jMetric.set("LastUpdateDate", getUpdatedDate(metric));
         jMetric.set("BatchJob", getBatchJobName(context, metric));
         boolean bLastRunSuccessful = metric.isLastRunSuccessful(context.getAnyConnection());
         jMetric.set("isLastRunSuccessful", bLastRunSuccessful);
         
         // After-hours status is computed for every tile because it is also sent as
         // isTileRunAfterHours, but it shapes the tooltip only when the last run failed.
         boolean bRunAfterHours = isTileRunAfterHours(context, metric);
         jMetric.set("isTileRunAfterHours", bRunAfterHours);
         String strToolTip = "";
         if(!bLastRunSuccessful)
         {
            if(bRunAfterHours)
            {
               strToolTip = "Tile will run after hours";
            }
            else
            {
               strToolTip = getMinutesBatchJobOverdueString(context, metric);
            }
         }
         jMetric.set("Tooltip", strToolTip);
         
         IControlData controlData = type.getTileControlData(context, metric);
         if (controlData != null)
         {
            // Control data values are read with index -1. The uri value may come back as a
            // StringBuilder or a String, and any other type leaves URI empty.
            String strImagePath = (String)controlData.getValue("icon", -1);
            jMetric.set("Image", GetAllTiles.getTileIcon(context, strImagePath));
            String strMetricURI = "";
            Object objURI = controlData.getValue("uri", -1);
            if(objURI instanceof StringBuilder)
            {
               strMetricURI = ((StringBuilder)objURI).toString();
            }
            else if(objURI instanceof String)
            {
               strMetricURI = (String) objURI;
            }
            jMetric.set("URI", strMetricURI);
         }
         else
         {
            jMetric.set("Image", "");
            jMetric.set("URI", "");
         }
         
         jMetric.set("Type", TileListingContainerHandler.getTileType(metric).getName());
         jMetric.set("Display", "");
         
         jMetric.set("TileData", new JObject());
         jMetric.set("HasData", false);
         jMetric.set("Loading", true);
         
         return jMetric;
      }
      
      return null;
   }

   private String getUpdatedDate(METRIC metric)
   {
      String updateDate = metric.getUpdateTime();
      if (NString.isBlank(updateDate))
      {
         updateDate = "Not Found";
      }

      return updateDate;
   }

   private String getCreatedDate(METRIC metric)
   {
      TileViewParameters tileViewParameters = getTileViewParameters(metric);
      // The created date comes from the metric's tile view parameters XML; with no such node, or
      // with a blank date, it reads Not Found.
      String createDate = tileViewParameters == null ? null : tileViewParameters.getCreatedDate();
      
      if (NString.isBlank(createDate))
      {
         createDate = "Not Found";
      }

      return createDate;
   }

   private TileViewParameters getTileViewParameters(METRIC metric)
   {
      IXMLNode tileViewParametersXml = metric.getTileViewParametersNode();

      if (tileViewParametersXml == null)
      {
         return null;
      }
      
      TileViewParameters tileViewParameters = new TileViewParameters(tileViewParametersXml, metric.getUpdateTime());

      return tileViewParameters;
   }

   /**
    * Looks up the batch job in its own nested transaction; a null metric, a missing job and any
    * exception all give Not Found.
    */
   private String getBatchJobName(UserContext context, METRIC metric)
   {
      if (metric != null)
      {
         try(UserContext newContext = context.startTransaction())
         {
            BATCH_JOB batchJob = BATCH_JOB.getBatchByMetricIdAndDbId(newContext.getAnyConnection(), metric.getDBID(), metric.getMetricID());
            if (batchJob == null)
            {
               return "Not Found";
            }
   
            return batchJob.getJobName();
         }
         catch (Exception ex)
         {
            Debug.getInstance().log(ex);
            return "Not Found";
         }
      }
      return "Not Found";
   }

   private List<BANNER> getUsersBannersForBannerLocation(UserContext context, String strUserID, String strLocation)
   {
      List<BANNER> banners = new LinkedList<>();
      try
      {
         banners.addAll(BannerUtil.getUsersBannerForApplication(context, strUserID, strLocation));
      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      return removeDuplicateViews(banners);
   }
   
   /**
    * Keeps the first banner for each parameter string and preserves order, so two banners holding
    * the same parameter string yield only one tile.
    */
   private List<BANNER> removeDuplicateViews(List<BANNER> banners)
   {
      Set<String> uniqueMetricUris = new HashSet<>();
      List<BANNER> uniqueViews = new LinkedList<>();

      for (BANNER banner : banners)
      {
         if (uniqueMetricUris.add(banner.getParameters()))
         {
            uniqueViews.add(banner);
         }
      }

      return uniqueViews;
   }
   
   private List<METRIC> getMetricsFromBanners(List<BANNER> banners, UserContext context)
   {
      List<METRIC> allMetrics = new LinkedList<>();

      // The order returned by MetricUtil is kept and becomes the tile order in the response.
      List<METRIC> currentUsersMetrics = MetricUtil.getSortedMetricsFromBanners(banners, context);
      allMetrics.addAll(currentUsersMetrics);
      
      return allMetrics;
   }
   
   /**
    * Returns true only for an enabled job that has both delay and overdue values, a delay of at
    * least a day, and a negated overdue count of at most three delays. With delay 1440 and overdue
    * -2000, 2000 <= 4320 gives true; with -5000, 5000 > 4320 gives false. A positive stored value
    * negates to a negative count and also passes. Unparsable values are logged and give false.
    */
   private boolean isTileRunAfterHours(UserContext context, METRIC metric)
   {
      boolean b = false; // pretend false if it can't be found
      try
      {
         // ensure the job is enabled and its timing values are not null
         if (metric != null && !NString.equals(metric.isJobDisabled(context.getAnyConnection()), "Y") && metric.getJobDelayTime(context.getAnyConnection()) != null
            && metric.getStrMinutesBatchJobOverdue(context.getAnyConnection()) != null)
         {
            int nMinutesJobDelay = Integer.parseInt(metric.getJobDelayTime(context.getAnyConnection()));
            int nMinutesOverdue = -1 * Integer.parseInt(metric.getStrMinutesBatchJobOverdue(context.getAnyConnection()));

            // 1440 minutes equals 24 hours
            if (nMinutesJobDelay >= 1440 && nMinutesOverdue <= nMinutesJobDelay * 3)
            {
               b = true;
            }
         }
      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }

      return b;
   }
   
   /**
    * Returns Tile is Disabled for a disabled job; otherwise it negates the stored value, so -30
    * gives Tile is 30 minutes overdue. Missing values give a not-found message, while a parse
    * failure is logged and returns null, which then becomes the Tooltip.
    */
   private String getMinutesBatchJobOverdueString(UserContext context, METRIC metric)
   {
      String str = null;
      try
      {
         // ensure all values are not null
         if (metric != null && metric.isJobDisabled(context.getAnyConnection()) != null && metric.getStrMinutesBatchJobOverdue(context.getAnyConnection()) != null)
         {
            if (NString.equals(metric.isJobDisabled(context.getAnyConnection()), "Y"))
            {
               str = "Tile is Disabled";
            }
            else
            {
               int i = Integer.parseInt(metric.getStrMinutesBatchJobOverdue(context.getAnyConnection()));
               str = "Tile is " + (-1 * i) + " minutes overdue";
            }
         }
         else
         {
            str = "Tile run data could not be found";
         }
      }
      catch (Exception ex)
      {
         Debug.getInstance().log(ex);
      }
      return str;
   }
}
