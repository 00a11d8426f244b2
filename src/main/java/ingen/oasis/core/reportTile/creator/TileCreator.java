package ingen.oasis.core.reportTile.creator;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.reportTile.ReportTileable;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

/**
 * This is abstract class which is the core class used to create a tile and display one.
 * It used generic methods to get metrics, banners, and save them to the database.
 * Due to the nature of a different tile editor for each type of tile and different requirements
 * for the types of attributes that will appear in database objects, certain abstract methods
 * need to be created.
 *
 */
public abstract class TileCreator extends ListPanel
{
	protected final String METRIC_UI_CONTROLLER_PATH = "ingen.oasis.core.metric.MetricUI";
	protected String metricClassPath = null;
	protected ReportTileable tile;
	private String creationDate;
	protected METRIC metric = null;
	private final String HOME_PAGE = "Home";
	
	public TileCreator(String xml,String metricClassPath,ReportTileable tile)
	{
		super(xml);
		
		this.setMetricClassPath(metricClassPath);
		setReportTileable(tile);
	}
	
	public UserContext getContext()
	{
		return getControlRegistry().getUserContext();
	}
	
	/**
	 * This is path for the user interface for each metric.
	 * @return
	 */
	public String getMetricUiClassPath()
	{
		return METRIC_UI_CONTROLLER_PATH;
	}
	
	private void setReportTileable(ReportTileable tile)
	{
		this.tile = tile;
	}
	
	public TileViewParameters getTileViewParameter(IControlRegistry controlRegistry, UserContext context)
	{
		TileViewParameters param = new TileViewParameters(tile,this.getDisplayName(controlRegistry),
		getFormattedCurrentDate(context));
		
		param.setValues();
		
		return param;
	}
	
	protected String getFormattedCurrentDate(UserContext context)
	{
		// The date is computed once and cached, so the metric update time and tile view show the
		// same value.
		if (creationDate == null)
		{
			creationDate = DateUtil.getHumanReadableDate(context.getDBTime(), true);
		}
		
		return creationDate;
	}
	
	public String getMetricClassPath()
	{
		return metricClassPath;
	}
	
	/**
	 * listens to when the button to create metric is pressed.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e != null)
		{
			if (isSaveAndCloseButton(e))
			{
				// The metric and banners are built on a background thread; the page moves to Home
				// without waiting for it.
				this.startCreateMetricBackGroundTask(e.getEnvironment().getContext(), e.getEnvironment().getControlRegistry());
				goBackToHomePage(e);
			}
			else if (isBackButton(e))
			{
				goBackToReportTilePage(e);
			}
		}
	}
	
	public void goBackToHomePage(ActionEvent e)
	{
		e.getEnvironment().setNextPage(HOME_PAGE);
	}

	private void goBackToReportTilePage(ActionEvent e)
	{
		e.getEnvironment().setNextPage("ReportTileTemplates");
	}
	
	/**
	 * to commit changes to the database
	 *
	 */
	public void commitChangesToDB(UserContext context)
	{
		try
		{
			context.commit();
		} 
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	/**
	 * This returns a list of all the users that the runtime will create this tile for.
	 * The user can set extra users to receive this tile than the author.
	 */
	public List<String> getUsersToCreateTileFor(IControlRegistry controlRegistry,UserContext context)
	{
		Set<String> allUsers = new HashSet<String>();
		
		String users = getUsersNeedingTile(controlRegistry,context);
		
		// An empty user list is skipped, because splitting "" would add one blank user id.
		if (!users.equals(""))
		{
			// Duplicate ids in the semicolon-delimited list collapse in the set, so no user gets
			// two tiles.
			allUsers.addAll(Arrays.asList(users.split(";")));
		}
		
		// The author is added unless the editor opted out; the set also drops the author if
		// already listed.
		if (!dontCreateTileForAuthor(controlRegistry))
		{
			allUsers.add(context.getUserID());
		}
		
		return new ArrayList<String>(allUsers);
	}
	
	public abstract String getDisplayName(IControlRegistry controlRegistry);
	
	public abstract String getUsersNeedingTile(IControlRegistry controlRegistry,UserContext context);
	
	public Boolean dontCreateTileForAuthor(IControlRegistry controlRegistry)
	{
		return MetricUtil.dontCreateTileForAuthor(controlRegistry);
	}
	
	/**
	 * Get base metric parameters. These parameters are used in runtime to redisplay and
	 * recalculate tiles.
	 * @param controlRegistry
	 * @param context
	 * @param userID
	 * @return
	 */
	public abstract BaseMetricParameter getMetricParameters(IControlRegistry controlRegistry,UserContext context,
			String userID);
	
	/**
	 * Set up a new Metric based on the base Metric parameters and the runtime views.
	 * @param metricParameters
	 * @param tileViewParameter
	 * @param context
	 * @return
	 */
	public METRIC getNewMetric(BaseMetricParameter metricParameters,TileViewParameters tileViewParameter,UserContext
			context)
	{
		try
		{
			METRIC metric = new METRIC(context);
			
			metric.setFullViewParameters(metricParameters.getTileFullViewParameterString());
			metric.setCalculationParameters(metricParameters.getCalculationParameterString());
			metric.setTileViewParameters(tileViewParameter.getXmlString());
			metric.setUpdateTime(getFormattedCurrentDate(context));
			metric.setClassName(this.metricClassPath);
			metric.setDisplayName(tile.getDisplayName());
			// Only one snapshot is kept for a newly created metric.
			metric.setKeepSnapshotCount(1);
			
			return metric;
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return null;
	}
	
	/**
	 * Set the metric to be run by the runtime
	 * @param metricClassPath
	 */
	public void setMetricClassPath(String metricClassPath)
	{
		this.metricClassPath = metricClassPath;
	}
	
	
	/**
	 * Set up a new banner based on the parameters chosen by the user. These parameters are
	 * the attributes that will differ in each banner based on the view.
	 * @param metricParameters
	 * @param metric
	 * @param context
	 * @param userId
	 * @return
	 */
	public BANNER getNewBanner(BaseMetricParameter metricParameters,METRIC metric,UserContext context,String userId)
	{
		try
		{
			BANNER banner = new BANNER(context);
			
			banner.setUnitHeight(3);
			banner.setUnitWidth(2);
			
			banner.setUserID(userId);
			
			// A blank display location falls back to "Home Page", so every per-user banner has an
			// application.
			if (!NString.isBlank(metricParameters.getMetricDisplayLocation()))
			{
				banner.setApplication(metricParameters.getMetricDisplayLocation());	
			}
			else
			{
				banner.setApplication("Home Page");
			}
			
			banner.setClassName(this.METRIC_UI_CONTROLLER_PATH);
			
			// Banner parameters take the form "metric:<dbid>:<metricid>", which ties the banner
			// back to its metric.
			banner.setParameters("metric:" + metric.getDBID() + ":" + metric.getMetricID());
			
			return banner;
		} 
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return null;
		
	}
	
	/**
	 * Set up a new banner based on the parameters chosen by the user. These parameters are
	 * the attributes that will differ in each banner based on the view.
	 * @param metricParameters
	 * @param metric
	 * @param context
	 * @return
	 */
	public BANNER getNewBanner(BaseMetricParameter metricParameters,METRIC metric,UserContext context)
	{
		// Unlike the per-user overload, this one sets no size and no fallback location, and it
		// stores every user as one semicolon-delimited id.
		try
		{
			BANNER banner = new BANNER(context);
			
			banner.setUserID(metricParameters.getUsersWithBannerSemiColonDelimited());
			banner.setApplication(metricParameters.getMetricDisplayLocation());
			banner.setClassName(this.METRIC_UI_CONTROLLER_PATH);	
			banner.setParameters("metric:" + metric.getDBID() + ":" + metric.getMetricID());
			
			return banner;
		} 
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return null;
		
	}
	
	public METRIC getAndSaveNewMetric(BaseMetricParameter metricParameters,TileViewParameters tileViewParameter,
			UserContext context)
	{
		// The result is also kept in the metric field; on a build failure the field becomes null
		// and nothing is saved.
		metric = getNewMetric(metricParameters,tileViewParameter,context);
		
		if (metric != null)
		{	
			saveMetric(metric,context);
			// The commit runs only if the save succeeded; a failed save leaves the field null.
			if (metric != null)
			{
				commitChangesToDB(context);
			}
		}
		
		return metric;
	}
	
	private void saveMetric(METRIC metric,UserContext context)
	{
		try
		{
			metric.save(context.getAnyConnection());
		} 
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			this.metric = null;
		}
	}
	
	public void createAndSaveNewBanner(BaseMetricParameter metricParameters,METRIC metric,String userId,UserContext context)
	{
		BANNER b = getNewBanner(metricParameters,metric,context,userId);
		
		if (b != null)
		{
			saveBanner(b,context);
		}
	}
	
	public void saveBanner(BANNER b,UserContext context)
	{
		try
		{
			b.save(context.getAnyConnection());
			commitChangesToDB(context);
		} 
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	public void startCreateMetricBackGroundTask(UserContext context,IControlRegistry controlRegistry)
	{
		TileCreatorThread tileThread = new TileCreatorThread(context,controlRegistry);
		
		StringBuilder message = new StringBuilder("TileCreator:");
		// The thread name carries the database time to tell runs apart; it uses this panel's own
		// context, not the one passed in.
		message.append(getContext().getDBTime());
		
		startThread(tileThread,message);
	}
	
	public void startThread(Runnable run,StringBuilder message)
	{
		Thread t = new Thread(run,message.toString());
		
		t.start();
	}
	
	/**
	 * Here is where the creating metric and banner will take place.
	 * 
	 */
	public abstract void createMetricAndBanner(IControlRegistry controlRegistry,UserContext context);
	
	/**
	 * This is a batch job so the metric will be calculated by the runtime controller.
	 * @param context
	 * @param metric
	 */
	public abstract void saveMetricBatchJob(UserContext context,METRIC metric);
	
	public class TileCreatorThread implements Runnable
	{
		private UserContext context;
		private IControlRegistry controlRegistry;
		
		public TileCreatorThread(UserContext context,IControlRegistry controlRegistry)
		{
			this.context = context;
			this.controlRegistry = controlRegistry;
		}
		
		/**
		 * Runs on a cloned connection, closed by try-with-resources, so it does not share the
		 * request's connection after the page moves on.
		 */
		public void run()
		{
			try(UserContext newContext = context.cloneNewConnection())
			{	
				createMetricAndBanner(controlRegistry,newContext);
			}
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}

	
}
