/*
 * Builds the list of tile summaries for a banner location. This covers either one user or, when
 * userID is "All", the whole application. Banners are fetched, reduced to one per parameters
 * value, and turned into sorted metrics. Each metric whose class matches a viewable tile type
 * becomes a JSON object in the AllTiles array. Tile types come from the instance list
 * viewAbleTiles, which process appends to on every call. TileListingContainerHandler creates a new
 * instance for each dispatch. Failures inside the transaction are logged instead of thrown, so
 * AllTiles is still set, possibly partial or empty.
 */
package ingen.oasis.core.reportTile.awi.vue.api;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.BannerUtil;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.core.reportTile.registry.ReportTileRegistry;
import ingen.oasis.core.tile.TileRegistry;
import ingen.oasis.core.tile.TileType;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;

import java.util.ArrayList;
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

public class GetTilesWithFilter extends BaseAxiosApi
{
	String LOCATION_KEY = "location";
	String USER_ID_KEY = "userID";
	String TILE_TYPE_KEY = "tileType";
	
	List<TileType> viewAbleTiles = new ArrayList<TileType>();
	
	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception
	{
		initValues();
		
		JObject jData = getRequest(request);
		
		String strLocation = jData.getStringForKey(LOCATION_KEY);
		String strUserID = jData.getStringForKey(USER_ID_KEY);
		
		// Only "All", as compared by NString.equals, selects the application-wide banner query.
		// Any other value is passed on as a user ID.
		boolean bAllUsers = NString.equals(strUserID, "All");
		
		JArray jaUserTiles = new JArray();
		
		try (UserContext context = ctx.getUserContext().startTransaction())
		{
			List<BANNER> bannersForLocation = null;
			
			if (bAllUsers)
			{
				bannersForLocation = getBannersForApplication(context, strLocation);
			}
			else
			{
				bannersForLocation = getUsersBannersForBannerLocation(context, strUserID, strLocation);
			}
			
			// Both banner helpers return a list even when the fetch fails, so a failed fetch
			// simply yields no tiles.
			if(bannersForLocation != null)
			{
				List<METRIC> currentUsersSortedMetrics = getMetricsFromBanners(bannersForLocation, context);
				
				if(currentUsersSortedMetrics != null)
				{
					for (METRIC metric : currentUsersSortedMetrics)
					{
						// A metric that throws is logged and skipped, so the remaining metrics
						// still appear.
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
		
		return response;
	}
	
	/**
	 * Returns null when the metric's class name matches no viewable tile type, and the caller then
	 * leaves that metric out. Each summary starts with Display empty, HasData false and Loading
	 * true, and carries no tile data itself.
	 */
	public JObject getMetricObject(UserContext context, METRIC metric)
	{
		TileType type = getTileType(metric);
		
		if(type != null)
		{
			JObject jMetric = new JObject();
			
			jMetric.set("Name", MetricUtil.getDisplayName(metric));
			jMetric.set("MetricID", metric.getMetricID());
			jMetric.set("DBID", metric.getDBID());
			
			jMetric.set("CreateDate", getCreatedDate(metric));
			jMetric.set("LastUpdateDate", getUpdatedDate(metric));
			jMetric.set("BatchJob", getBatchJobName(context, metric));

			IControlData controlData = type.getTileControlData(context, metric);
			
			if(controlData != null)
			{
				String strImagePath = (String)controlData.getValue("icon", -1);
				
				jMetric.set("Image", GetAllTiles.getTileIcon(context, strImagePath));
				
				String strMetricURI = "";
				
				// The uri value may be a StringBuilder or a String. Any other type, or null,
				// leaves URI as an empty string.
				Object objURI = controlData.getValue("uri", -1);
				
				if(objURI instanceof StringBuilder)
				{
					strMetricURI = ((StringBuilder)objURI).toString();
				}
				else if(objURI instanceof String)
				{
					strMetricURI = (String)objURI;
				}
				
				jMetric.set("URI", strMetricURI);
			}
			else
			{
				jMetric.set("Image", "");
				jMetric.set("URI", ""); 
			}

			// The type name is looked up again here. It is the same type found above, since the
			// list is not changed in between.
			jMetric.set("Type", getTileType(metric).getName());
			jMetric.set("Display", "");
			
			jMetric.set("HasData", false);
			jMetric.set("Loading", true);
			
			return jMetric;
		}
		return null;
	}
	
	private String getUpdatedDate(METRIC metric)
	{
		String updateDate = metric.getUpdateTime();
		
		if(NString.isBlank(updateDate))
		{
			updateDate = "Not Found";
		}
		return "Updated On: " + updateDate;
	}
	
	private String getCreatedDate(METRIC metric)
	{
		TileViewParameters tileViewParameters = getTileViewParameters(metric);
		// A metric without a tile view parameters node gives a null date, which is reported as
		// "Created On: Not Found".
		String createDate = tileViewParameters == null ? null : tileViewParameters.getCreatedDate();
		
		if(NString.isBlank(createDate))
		{
			createDate = "Not Found";
		}
		return "Created On: " + createDate;
	}
	
	private TileViewParameters getTileViewParameters(METRIC metric)
	{
		IXMLNode tileViewParametersXml = metric.getTileViewParametersNode();
		
		if(tileViewParametersXml == null)
		{
			return null;
		}
		
		TileViewParameters tileViewParameters = new TileViewParameters(tileViewParametersXml, metric.getUpdateTime());
		
		return tileViewParameters;
	}
	
	private String getBatchJobName(UserContext context, METRIC metric)
	{
		// Returns "Not Found" in three cases: a null metric, no batch job matching the metric's
		// DBID and metric ID, or a lookup that throws. The lookup runs in its own child
		// transaction.
		if(metric != null)
		{
			try (UserContext newContext = context.startTransaction())
			{
				BATCH_JOB batchJob = BATCH_JOB.getBatchByMetricIdAndDbId(newContext.getAnyConnection(), metric.getDBID(), metric.getMetricID());
				
				if(batchJob == null)
				{					
					return "Not Found";
				}
				
				return batchJob.getJobName();
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		
		return "Not Found";
	}
	
	private List<BANNER> getBannersForApplication(UserContext context, String strLocation)
	{
		List<BANNER> banners = new LinkedList<>();
		
		try
		{
			// If BannerUtil throws, the error is logged and the empty list is still de-duplicated
			// and returned, so callers never get null.
			banners.addAll(BannerUtil.getBannersForApplication(context, strLocation));
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		List<BANNER> uniqueBanners = removeDuplicateViews(banners);
		
		return uniqueBanners;
	}
	
	private List<BANNER> getUsersBannersForBannerLocation(UserContext context, String strUserID, String strLocation)
	{
		List<BANNER> banners = new LinkedList<>();
		
		try
		{
			banners.addAll(BannerUtil.getUsersBannerForApplication(context, strUserID, strLocation));
		}
		catch(Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		List<BANNER> uniqueBanners = removeDuplicateViews(banners);
		return uniqueBanners;
	}
	
	// Keeps only the first banner for each distinct parameters value
	private List<BANNER> removeDuplicateViews(List<BANNER> banners)
	{
		Set<String> uniqueMetricUris = new HashSet<>();
		List<BANNER> uniqueViews = new LinkedList<>();
		
		for(BANNER banner : banners)
		{
			// HashSet.add returns false for a value already seen. With parameters a, b, a, the
			// first two banners are kept in their order, and at most one banner with null
			// parameters survives.
			if(uniqueMetricUris.add(banner.getParameters()))
			{
				uniqueViews.add(banner); 
			}
		}
		return uniqueViews;
	}
	
	private List<METRIC> getMetricsFromBanners(List<BANNER> banners, UserContext context)
	{
		List<METRIC> allMetrics = new LinkedList<>();

		// The order comes from MetricUtil's sorting and is kept in the copy.
		List<METRIC> currentUsersMetrics = MetricUtil.getSortedMetricsFromBanners(banners, context);
		allMetrics.addAll(currentUsersMetrics);
		
		return allMetrics;
	}
	
	private TileType getTileType(METRIC metric)
	{
		TileType tileType = null;
		
		// The "All" entry has a null class path and is skipped, so it never matches. The first
		// type whose class path equals the metric's class name wins.
		for(TileType type : viewAbleTiles)
		{
			if(type.getMetricClassPath() != null)
			{
				if(type.getMetricClassPath().equals(metric.getClassName()))
				{
					tileType = type;
					break;
				}
			}
		}
		
		return tileType;
	}
	
	/**
	 * Appends to the list without clearing it. Report tile types go before general tile types, so
	 * a class path present in both registries resolves to the report tile type.
	 */
	private void initValues()
	{
		viewAbleTiles.add(new TileType("All", null));
		
		for(TileType tile :  ReportTileRegistry.getInstance().getViewableTiles())
		{
			viewAbleTiles.add(tile);
		}
		
		for(TileType tile : TileRegistry.getInstance().getViewableTiles())
		{
			viewAbleTiles.add(tile);
		}
	}
}
