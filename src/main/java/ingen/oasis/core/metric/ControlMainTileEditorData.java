/*
 * Answers an editor page's keyed value lookups for one metric's tile. Each getValue call rebuilds
 * the tile view parameters from the metric's XML node, instantiates the tile class they name by
 * reflection, and dispatches the key to a helper. Report tiles (or no tile) and ITile instances
 * take separate branches that differ mainly in where the icon, editor and editor URI come from.
 * Batch job and overdue values are read through the context's database connections. setValue
 * discards what it is given, and an exception during key dispatch is logged and yields null.
 */
package ingen.oasis.core.metric;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.reportTile.ReportTileable;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class ControlMainTileEditorData implements IControlData 
	{
	/**
	 * The context can be swapped through setContext, while the metric stays fixed from
	 * construction.
	 */
	UserContext context;
	/**
	 * Only stored and returned for the IControlData contract; no lookup here reads it.
	 */
	String strURI;
	private final METRIC metric;
	
	//-----------------------------------------------------------------------------------
	public ControlMainTileEditorData (UserContext context, METRIC metric) 
		{
		this.context = context;
		this.metric = metric;
		}
	
	//-----------------------------------------------------------------------------------
	@Override
	public void setContext (UserContext context) 
		{
		this.context = context;		
		}
	
	//-----------------------------------------------------------------------------------
	@Override
	public UserContext getContext () 
		{
		return context;
		}
	
	//-----------------------------------------------------------------------------------
	@Override
	public void setURI (String uri) throws Exception 
		{
		strURI = uri;
		}
	
	//-----------------------------------------------------------------------------------
	@Override
	public String getURI () 
		{
		return strURI;
		}
	
	//-----------------------------------------------------------------------------------
	@Override
	public Object getValue (String paramKey, int rowIndex) 
		{
		Object tile;
		TileViewParameters	tileParameters;

		// The parameters come from the metric's XML node; with no node, null is returned for every
		// key. rowIndex plays no part in the lookup.
		tileParameters = getTileViewParameters();
		
		if (tileParameters != null) 
			{
			// The tile is null when the parameters name no class or the class cannot be
			// instantiated, and that case takes the report tile branch below.
			tile = getTile(tileParameters);
			return getValue(paramKey, tileParameters, tile);
			}
		
		return null;
		}

	//-----------------------------------------------------------------------------------
	/**
	 * Gets the value associated with the paramKey.
	 *
	 * @param paramKey
	 * @param tileParameters
	 * @param tileImpl
	 * @return VALUE
	 */
	private Object getValue (String paramKey, TileViewParameters tileParameters,
			Object tileImpl) 
		{
		Object value = null;

		try 
			{						
			// A null tile takes this branch, so the helpers below fall back to values read from
			// tileParameters.
			if (tileImpl instanceof ReportTileable || tileImpl == null )
				{
				ReportTileable	tile;
				tile = (ReportTileable) tileImpl;
				
				// Keys are matched case-sensitively, and an unknown key gives null.
				switch (paramKey) 
					{
					case "displayName":
						value = getDisplayName(metric);
						break;
						
					case "icon":
						value = getIconName(tileParameters, tile);
						break;
					
					case "editor":
						value = getEditorClassPath(tileParameters, tile);
						break;

					case "createdDate":
						value = getCreatedDate(tileParameters);
						break;
						
					case "updatedDate":
					// This branch also accepts the capitalised key, which the ITile branch does
					// not.
					case "UpdatedDate":
						value = getUpdatedDate();
						break;
						
					case "unformattedUpdatedDate":
						value = metric.getUpdateTime();
						break;
						
					case "metricuri":
						// Gives the bare "dbid:metricid" pair; the next key adds a label in front
						// of the same pair.
						value = getMetricDbIdAndId(metric);
						break;
						
					case "metricdbidandmetricid":
						// For a DBID of 3 and a metric ID of 42 this yields "Internal Ids: 3:42".
						StringBuilder ids = new StringBuilder("Internal Ids: ");
						ids.append(getMetricDbIdAndId(metric));
						value = ids.toString();
						break;
						
					case "batchjobname":
						value = getBatchJobName(metric);
						break;
						
					case "uri":
						// The value handed back is a StringBuilder, not a String.
						value = getEditorUri(tileParameters, tile);
						break;
						
					case "isLastRunSuccessful":
						if(this.getMetric() != null)
							value = this.getMetric().isLastRunSuccessful(this.getContext().getAnyConnection());
						else
							value = false;
						break;
						
					case "getMinutesBatchJobOverdueString":
						value = getMinutesBatchJobOverdueString();
						break;
						
					case "isTileRunAfterHours":
						value = isTileRunAfterHours(context.getAnyConnection());
						break;
						
					case "getTileRunAfterHoursString":
						// Fixed text; whether it applies is decided separately by the
						// isTileRunAfterHours key.
						value = "Tile will run after hours";
						break;
						
					default:
						value = null;
						break;
					}
				}
			
			else
				{
				ITile	tile;
				// Anything that is neither a ReportTileable nor an ITile fails this cast; the
				// exception is logged below and null is returned.
				tile = (ITile) tileImpl;
				
				switch (paramKey) 
					{
					case "displayName":
						value = getDisplayName(metric);
						break;
						
					case "icon":
						value = getIconName(tile);
						break;
					
					case "editor":
						value = getEditorClassPath(tile);
						break;

					case "createdDate":
						// Unlike the report branch, the created date is read by rebuilding the
						// parameters from the metric instead of using tileParameters.
						value = getCreatedDate(metric);
						break;
						
					case "updatedDate":
						value = getUpdatedDate();
						break;
						
					case "unformattedUpdatedDate":
						value = metric.getUpdateTime();
						break;
						
					case "metricuri":
						value = getMetricDbIdAndId(metric);
						break;
						
					case "metricdbidandmetricid":
						StringBuilder ids = new StringBuilder("Internal Ids: ");
						ids.append(getMetricDbIdAndId(metric));
						value = ids.toString();
						break;
						
					case "batchjobname":
						value = getBatchJobName(metric);
						break;
						
					case "uri":
						value = getEditorUri(tile);
						break;
						
					case "isLastRunSuccessful":
						if(this.getMetric() != null)
							value = this.getMetric().isLastRunSuccessful(this.getContext().getAnyConnection());
						else
							value = false;
						break;
						
					case "getMinutesBatchJobOverdueString":
						value = getMinutesBatchJobOverdueString();
						break;
						
					case "isTileRunAfterHours":
						value = isTileRunAfterHours(context.getAnyConnection());
						break;
						
					case "getTileRunAfterHoursString":
						value = "Tile will run after hours";
						break;
						
					default:
						value = null;
						break;
					}
				}
			}
		
		catch (Exception ex) 
			{
			Debug.getInstance().log(ex);
			}
		
		return value;
		}
	
	//-----------------------------------------------------------------------------------
	private String getMetricDbIdAndId (METRIC metric) 
		{
		// A DBID of 3 and a metric ID of 42 give "3:42".
		if (metric == null) return null;
								
		StringBuilder dbIdMetricId = new StringBuilder();
		dbIdMetricId.append(metric.getDBID());
		dbIdMetricId.append(":");
		dbIdMetricId.append(metric.getMetricID());
		return dbIdMetricId.toString();
		}
	
	//-----------------------------------------------------------------------------------
	public METRIC getMetric() 
		{
		return metric;
		}
	
	//-----------------------------------------------------------------------------------
	/**
	 * Gets the name of the batch job that runs the metric, or "Not Found".
	 * @param metric
	 */
	private String getBatchJobName (METRIC metric) 
		{
		// The same "Not Found" text covers a missing metric, no matching batch job and any failure
		// during the lookup.
		if (metric == null) return "Not Found";
		
		try 
			{
			// The transaction context is closed when this block exits, including on the early
			// return for a missing job.
			try (UserContext newContext = getContext().startTransaction())
				{
				BATCH_JOB batchJob = BATCH_JOB.getBatchByMetricIdAndDbId(newContext.getAnyConnection(),
						metric.getDBID(), metric.getMetricID());
				
				if (batchJob == null) return "Not Found";
				
				return batchJob.getJobName();
				}
			}
		
		catch (Exception ex) 
			{
			Debug.getInstance().log(ex);
			return "Not Found";
			}
		}
	
	//-----------------------------------------------------------------------------------
	/**
	 * Creates an instance of the tile class named in the parameters.
	 * @param tileViewParameters
	 */
	private Object getTile (TileViewParameters tileViewParameters) 
		{
		// getValue only calls this with non-null parameters, so no null check is needed here.
		String tileClassPath = tileViewParameters.getTileClassPath();
		
		if (NString.isBlank(tileClassPath)) return null;
		
		try 
			{
			// The class needs an accessible no-argument constructor; a missing class or failed
			// construction is logged and gives null.
			Class<?> tileClass = Class.forName(tileClassPath);
			return tileClass.newInstance();
			}
		
		catch (Exception ex) 
			{
			Debug.getInstance().log(ex);
			return null;
			}
		}
	
	//-----------------------------------------------------------------------------------
	/**
	 * Gets the tile editor call back uri for a report tile.
	 * @param tileParameters
	 * @param tile
	 */
	private Object getEditorUri (TileViewParameters tileParameters, ReportTileable tile) 
		{
		StringBuilder editorUri = new StringBuilder();
		
		// The part before the colon comes from the tile if there is one, else from the parameters'
		// editor class path, else stays empty. For example, a tile whose editor class path is X
		// gives "X:" followed by the metric's URI.
		if (tile != null)
			{
			String editorClassPath = getEditorClassPath(tileParameters, tile);
			editorUri.append(editorClassPath).append(":");
			}
		else if (tileParameters != null)
			editorUri.append(tileParameters.getTileEditorClassPath()).append(":");
		else
			editorUri.append(":");
		
		editorUri.append(new URICreator(metric).getURI());
		return editorUri;
		}
	
	//-----------------------------------------------------------------------------------
	private String getEditorClassPath (TileViewParameters tileParameters, ReportTileable tile) 
		{
		// With neither source there is nothing to read. When both exist the tile wins, and without
		// a tile the parameters' simple class name is used rather than the full path used in
		// getEditorUri.
		if (isThereParametersOrTile(tileParameters, tile)) return null;
		
		return tile == null ? tileParameters.geEditorSimpleClassName() : tile.getEditorClassPath();
		}
	
	//-----------------------------------------------------------------------------------
	private Object getIconName (TileViewParameters tileParameters, ReportTileable tile) 
		{
		if (isThereParametersOrTile(tileParameters, tile)) return null;
		
		// The tile's icon file name takes precedence; the parameters' icon name is used only
		// without a tile.
		return tile == null ? tileParameters.getIconName() : tile.getTileIconFileName();
		}
	
	//-----------------------------------------------------------------------------------
	/**
	 * Returns true when both the parameters and the tile are missing.
	 */
	private static boolean isThereParametersOrTile (TileViewParameters tileParameters, ReportTileable tile) 
		{
		return tileParameters == null && tile == null;
		}
	
	//-----------------------------------------------------------------------------------
	@Override
	public void setValue (String paramKey, int rowIndex, Object value) 
		{
		}
	
	//-----------------------------------------------------------------------------------
	private String getUpdatedDate () 
		{
		// The update time is concatenated as is, so a null shows as "Updated On: null".
		return "Updated On: " + metric.getUpdateTime();
		}
	
	//-----------------------------------------------------------------------------------
	private String getCreatedDate (TileViewParameters tileParameters) 
		{
		// getValue only reaches this with non-null parameters.
		return "Created On: " + tileParameters.getCreatedDate();
		}

	//---------------------------------------------------------------------------------
	/**
	 * Gets the tile view parameter.
	 * @return
	 */
	private TileViewParameters getTileViewParameters () 
		{
		TileViewParameters tileParameters;
		
		tileParameters = getTileViewParameters(metric);
		return tileParameters;
		}
	
	//---------------------------------------------------------------------------------
	/**
	 * Gets the tile view parameter.
	 * @param metric
	 * @return
	 */
	private TileViewParameters getTileViewParameters (METRIC metric) 
		{
		IXMLNode 	tileViewParametersXml;
		TileViewParameters 	tileViewParameters;
		
		// A metric without a tile view parameters node has no parameters, which makes getValue
		// return null for every key.
		tileViewParametersXml = metric.getTileViewParametersNode();
		
		if (tileViewParametersXml == null) return null;
		
		// The metric's update time is passed along with the XML node.
		tileViewParameters = new TileViewParameters(tileViewParametersXml, metric.getUpdateTime());
		return tileViewParameters;
		}
	
	//---------------------------------------------------------------------------------
	/**
	 * Gets the xml node based on the xml string in parameters.
	 *
	 * @param parameters
	 * @return IXML Node.
	 */
	private IXMLNode getXml (String parameters) 
		{
		try 
			{
			return DocReader.getInstance().parse(parameters, true);
			}
		
		catch (Exception e) 
			{
			Debug.getInstance().log(e);
			}
		
		return null;
		}

	//---------------------------------------------------------------------------------
	/**
	 * Gets the display name for metric.
	 * @param metric
	 * @return
	 */

	private String getDisplayName (METRIC metric) 
		{
		String displayName = MetricUtil.getDisplayName(metric);
		return displayName;
		}
	
	//---------------------------------------------------------------------------------
	/**
	 * Gets created date
	 *
	 * @param metric
	 * @return String created date
	 */
	private Object getCreatedDate (METRIC metric) 
		{
		// getValue only reaches this after parameters were found for the same metric, so the node
		// is present.
		return "Created On: " + getTileViewParameters(metric).getCreatedDate();
		}

	//--------------------------------------------------------------------------------
	/**
	 * Gets the Tile editor class path.
	 * @param tile
	 */
	private Object getEditorClassPath (ITile tile) 
		{
		// For an ITile the editor page ID serves as the editor value.
		return tile.getEditorPageId();
		}
	
	//-----------------------------------------------------------------------------------
	/**
	 * Gets the icon file path of the tile.
	 * @param tile
	 */
	private Object getIconName (ITile tile) 
		{
		return tile.getIconFilePath();
		}
	
	//---------------------------------------------------------------------------------
	/**
	 * get the tile editor call back uri that should be used by CHS controller to load the corresponding editor.
	 * @param tile
	 */
	private Object getEditorUri (ITile tile) 
		{
		// Yields the editor page ID, a colon and the metric's URI, returned as a StringBuilder.
		StringBuilder editorUri = new StringBuilder (tile.getEditorPageId());
		editorUri.append(":");
		editorUri.append(new URICreator(metric).getURI());
		return editorUri;
		}

	//-----------------------------------------------------------------------------------
	/**
	 * Returns true if the current user  has the edit access.
	 */
	public boolean canEdit ()
		{
		return context.hasAccess(65536, 4);
		}
	
	//-----------------------------------------------------------------------------------
	/**
	 * Returns the String Minutes Batch Job Overdue from the metric
	 * @return nMinutesBatchJobOverdue
	 * @throws SQLException 
	 */
	private String getMinutesBatchJobOverdueString() throws SQLException 
		{
		String overdueString = null;
		
		// Both the disabled flag and the overdue minutes must be present; if either is missing, or
		// there is no metric, no status can be given. Each check queries again through the
		// context's connection.
		if(this.getMetric() == null ||
			this.getMetric().isJobDisabled(this.context.getAnyConnection()) == null ||
			this.getMetric().getStrMinutesBatchJobOverdue(this.context.getAnyConnection()) == null)
			 {
			overdueString = "Tile run data could not be found";
			return overdueString;
			}
		
		// A stored flag of "Y" marks the job as disabled, which takes precedence over any overdue
		// count.
		if(NString.equals(this.getMetric().isJobDisabled(this.context.getAnyConnection()), "Y"))
			{
			overdueString = "Tile is Disabled";
			}
		else
			{
			// The stored value is negated for display, so a stored "-45" reads "Tile is 45 minutes
			// overdue". Non-numeric text throws here, and getValue logs it and returns null.
			int minutesOverdue = Integer.parseInt(this.getMetric().getStrMinutesBatchJobOverdue(this.context.getAnyConnection()));
			overdueString = "Tile is " + (-minutesOverdue) + " minutes overdue";
			}
	
		return overdueString;
		}
	
	//-----------------------------------------------------------------------------------
	/**
	 * Returns true if the tile is run after hours
	 * @return isTileRunAfterHours
	 * @throws SQLException 
	 */
	private boolean isTileRunAfterHours(Connection conn) throws SQLException 
		{
		//Determine whether the tile is run after hours or not.
		//tile is run after-hours if it is not disabled, 
		//its minutes of delay in running it is at least 24 hrs and its minutes overdue 
		//is at most 3 times its minutes of delay.
		
		boolean runAfterHours = false;
		
		// The disabled flag is read through the context's connection, while the delay and overdue
		// values use conn; getValue passes the context's connection for conn.
		if(!NString.equals(this.getMetric().isJobDisabled(this.context.getAnyConnection()), "Y") && this.getMetric() != null &&
			this.getMetric().getJobDelayTime(conn) != null &&
			this.getMetric().getStrMinutesBatchJobOverdue(conn) != null)
			{
			// Example: a delay of "1440" (one day) and a stored overdue of "-3000" give 3000
			// overdue minutes, which is within 3 × 1440 = 4320, so the result is true. A delay of
			// "600" is under a day and gives false.
			int nMinutesJobDelay = Integer.parseInt(this.getMetric().getJobDelayTime(conn));
			int nMinutesOverdue = -1 * Integer.parseInt(this.getMetric().getStrMinutesBatchJobOverdue(conn));
			if(nMinutesJobDelay >= 24 * 60 && nMinutesOverdue <= nMinutesJobDelay * 3)
				{
				runAfterHours = true;
				}
			}
	
		return runAfterHours;
		}
	}
