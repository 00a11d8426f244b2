/*
 * Holds the editor and view state for an activity tile. setURI must run first: it loads an
 * existing metric, clones one named by the "new tile like" ids, or starts fresh Parameters, and it
 * records the selected data source and identifier. getValue and setValue map named controls onto
 * those Parameters, and actionPerformed saves them and reschedules the tile's batch job. The
 * snapshot, the DataSets parsed from its raw XML, the day models and the table model are each
 * built on first use and then cached; nothing in this class clears them.
 */
package ingen.oasis.reports.awi.tile.activity;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.HashMap;

import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class ControlData extends ingen.oasis.core.metric.util.ControlData implements ActionListener
{
	UserContext context;			// context
	String strURI;					// normal instance
	Parameters parms;				// tile demands parameters be processed
	String strSelectedIdentifier;	// identifier
	String strSelectedDataSource;	// data source
	UserActivityTableModel userActivityTable;
	DataSets dataSets;
	/**
	 * Filled from the URI; the id stays -1 unless the URI carries a whole number, and setURI
	 * clones only when the id is 0 or more.
	 */
	private String strNewTileLikeDbId = null;
	private int nNewTileLikeMetricId = -1;
	public boolean isActivityTile = true;
	
	/**
	 * Lazy caches: the first getter call fixes each value for the life of this object.
	 */
	METRIC_SNAPSHOT	snapshot;		// cached snapshot
	DayModel model5;				// cached 5 week day model
	DayModel model52;				// cached 52 week day model
	
	@Override
	public void setContext (UserContext context)
	{	
		this.context = context;
		// The context is set on both this field and the inherited one so that the inherited
		// getValue fallback sees the same context.
		super.context = context;
	}
	@Override
	public UserContext getContext ()
	{
		return context;
	}
	// setURI is called with either the instance (after metric was created) 
	// however, a new tile has the "metric" value set; the URI must be parsed for the control data.
	// 
	// pseudocode: parse the uri to see if it is an existing instance or a new instance.
	// 1 - attempt to retrieve the metric to find the instance.
	// 2 - if unable; new tile is assumed (bug: if metric isn't found for other reasons, we gotta barf...)
	//
	@Override
	public void setURI (String uri) throws Exception
	{
		strURI = uri;
		URIToObject uto = new URIToObject (strURI);
		METRIC metric = (METRIC) uto.getFirstTransactionDBO (context);
		METRIC	metricLike = null;
		if (!NString.isBlank (uto.getURIElementAfter (NEW_TILE_LIKE_DBID)))
		{
			strNewTileLikeDbId = uto.getURIElementAfter (NEW_TILE_LIKE_DBID);
		}
		if (!NString.isBlank (uto.getURIElementAfter (NEW_TILE_LIKE_METRIC_ID)))
		{
			try
			{
				// A non-numeric id is ignored and leaves -1, which later sends setURI down the
				// new-tile branch.
				nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter (NEW_TILE_LIKE_METRIC_ID));				
			}
			catch (NumberFormatException e)
			{
				;
			}
		}
		// An existing metric named in the URI wins over any clone ids. The clone branch needs both
		// the database id and a metric id of 0 or more.
		if (metric != null)
		{
			parms = new Parameters (context, metric);
			this.metric = metric;
		}
		else if (strNewTileLikeDbId != null && nNewTileLikeMetricId >= 0)
		{
			metricLike = METRIC.getMetric (context.getAnyConnection (), strNewTileLikeDbId, nNewTileLikeMetricId);
			this.metric = metricLike.getClone (context);
			// Parameters wrap the result of getClone, and the display name is then taken from the
			// source metric, for example "New Like - Sales Activity".
			parms = new Parameters (context, this.metric);
			parms.setDisplayName ("New Like - " + metricLike.getDisplayName ());
		}
		else
		{
			// create new Metric!
			parms = new Parameters (context);
			parms.setDisplayName ("New Activity Tile");
		}
		
		
		// The literal text "null" in the URI means no selection; any other value is url-decoded,
		// so "DataSource:null" gives null.
		strSelectedDataSource = uto.getURIElementAfter ("DataSource");
		if (NString.equals (strSelectedDataSource, "null"))
		{
			strSelectedDataSource = null;
		}
		else
		{
			strSelectedDataSource = Internet.url_decode (strSelectedDataSource);
		}
		strSelectedIdentifier = uto.getURIElementAfter ("Identifier");
		if (NString.equals (strSelectedIdentifier, "null"))
		{
			strSelectedIdentifier = null;
		}
		else 
		{
			strSelectedIdentifier = Internet.url_decode (strSelectedIdentifier);			
		}
	}
	public HashMap<String, Integer> getDatasourceCounts (UserContext context) throws Exception
	{
		// Both count maps are narrowed by the current data source and identifier selection.
		return getDataSets (context).getDatasourceCounts (strSelectedDataSource, strSelectedIdentifier);
	}
	public HashMap<String, Integer> getIdentifierCounts (UserContext context) throws Exception
	{
		return getDataSets (context).getIdentifierCounts (strSelectedDataSource, strSelectedIdentifier);
	}
	public String getSelectedDataSource ()
	{
		return strSelectedDataSource;
	}
	public String getSelectedIdentifier ()
	{
		return strSelectedIdentifier;
	}
	@Override
	public String getURI ()
	{
		return strURI;
	}
	@Override
	public Object getValue (String name, int nRow)
	{
		Object o =  null;
		try
		{
			// for batch jobbery
			switch (name)
			{
			// Any exception in these lookups is logged and leaves the result null.
			case "displayName":
				o = parms.getDisplayName ();
				break;
			case "displayLocation":
				o = parms.getTileLocation (context);
				break;
			case "userIds":
				o = parms.getUserIDs (context);
				break;
			case "UpdateDate":
				// getSnapshot caches, so the second call does not fetch the snapshot again.
				if (getSnapshot (context) != null)
				{
					o = "" + Styles.getInstance().DFormatTime (getSnapshot (context).getUpdateDate ());
				}
				break;
			case "userFilter":
				o = parms.getUserFilter (context);
				break;
			case "workGroups":
				o = parms.getWorkGroupFilters (context);
				break;
			case "UserActivityTableModel":
				try
				{
					// Failures here are printed to standard output and return null without going
					// through the Debug log.
					o = getUserActivityTableModel (context);
				}
				catch (Exception ex)
				{
					System.out.print (ex);
				}
				break;
			default:
				// boolean parms system.
				if (parms.isBooleanParam (name))
				{
					o = parms.getBooleanParameter (name);
				}
				else
				{
					o = super.getValue (name, nRow);
				}
				break;
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log (ex);
		}
		return o;
	}
	
	@Override
	public METRIC getMetric ()
	{
		// Reads the metric held by parms, which also covers the new-tile case where the metric
		// field was never set.
		return parms.getMetric ();

	}
	public String getEditorURI ()
	{
		URICreator uc = new URICreator ();
		uc.add (getMetric ());
		return "ActivityTileEditor:" + uc.getURI ();
	}
	public String getNewTileLikeEditorURI ()
	{
		String strUrl = null;
		// Relies on the inherited metric field, which setURI sets only for an existing or cloned
		// metric, so a brand-new tile gets null.
		if (getEditorURI () != null && metric != null && metric.getDBID () != null)
		{
			strUrl = "ActivityTileEditor:" + NEW_TILE_LIKE_DBID  + "=" + metric.getDBID () + "&" + NEW_TILE_LIKE_METRIC_ID + "=" + metric.getMetricID ();
		}
		return strUrl;
	}
	@Override
	public void setValue (String name, int nRow, Object o)
	{
		if (name != null)
		{
			// Each named case casts the value to String, so a value of another type throws
			// ClassCastException. Unknown names store only Boolean values and ignore everything
			// else.
			switch (name)
			{
			case "displayName":
				parms.setDisplayName ((String)o);
				break;
			case "displayLocation":
				parms.setTileLocation ((String)o);
				break;
			case "userIds":
				parms.setUserIDs ((String)o);
				break;
			case "userFilter":
				parms.setUserFilters ((String)o);
				break;
			case "workGroups":
				parms.setWorkGroupFilters ((String)o);
				break;
			default:
				// boolean parms system.
				if (o instanceof Boolean)
				{
					parms.setBooleanParameter (name, (Boolean)o);
				}
				break;
			}
		}
	}
	@Override
	public void actionPerformed (ActionEvent e)
	{
		if (e != null)
		{
			try
			{
				switch (e.getActionCommand ())
				{
				case "Save":
					// save option will retrieve values from the control registry...  add the stuff from environment's registry:
					e.getEnvironment ().getControlRegistry ().getValues ();	// resolves all metric parameters have been populated from svgControl Registry
					if (isAnyDataSourceSet ())
					{
						// save parameters
						parms.save (context);
						// restart the job (reschedule it...)
						MetricBatchJobEditor.restartBatchJob (context, parms.getMetric ());	
						e.getEnvironment ().setNextPage ("Home");
					}
					else
					{
						// must personalize tile
						e.getEnvironment ().getControlRegistry ().setControlValue ("userActivityError", "Must Select A Data Source");
					}
					break;
				case "Back":
					// Back is the last case, so leaving out a break changes nothing here.
					e.getEnvironment ().setNextPage ("Home");
				}
			}
			catch (Exception ex)
			{
				// Any failure during Save or Back is reported through the context with the action
				// event.
				context.notify (e, "Error processing action", ex);
			}
		}		
	}
	public String getStartDateString (UserContext context) throws Exception
	{
		return norian.util.Styles.getInstance ().DFormat (getDataSets (context).getStartDate ());
	}
	public String getEndingDateString (UserContext context) throws Exception
	{
		return norian.util.Styles.getInstance ().DFormat (getDataSets (context).getEndDate ());
	}
	public String [] getDataSources (UserContext context) throws Exception
	{
		return getDataSets (context).getDataSources ();
	}
	public String [] getIdentifiers (UserContext context) throws Exception
	{
		return getDataSets (context).getIdentifiers ();
	}
	public int getDataSourceTotalCount (String dataSource) throws Exception
	{
		// Unlike the overloads that take a context, these count methods use the context stored by
		// setContext.
		return getDataSets (context).getDataSourceTotalCount (dataSource);
	}
	public int getIdentifierTotalCount (String identifier) throws Exception
	{
		return getDataSets (context).getIdentifierTotalCount (identifier);
	}
	public int getTotalCount () throws Exception
	{
		return getDataSets (context).getTotalCount ();
	}
	METRIC_SNAPSHOT	getSnapshot (UserContext context) throws Exception
	{
		if (snapshot == null)
		{
			// Reads the current snapshot of the Parameters' metric; it throws if parms is null,
			// that is, if setURI has not run.
			snapshot = parms.getMetric ().getCurrentSnapshot (context);
		}
		return snapshot;
	}
	public DataSets getDataSets (UserContext context) throws Exception
	{
		if (dataSets == null)
		{
			// The snapshot's raw data is the XML written by DataGenerator; it is parsed once into
			// DataSets.
			String strXML = getSnapshot (context).getRawData (context);
			IXMLNode n = DocReader.getInstance ().parse (strXML, true);
			dataSets = new DataSets (n); 
		}
		return dataSets;
	}
	public DayModel get5WeekDayModel (UserContext context) throws Exception
	{
		if (model5 == null)
		{
			DataSets dss = getDataSets (context);
			model5 = new DayModel (dss.getStartDate (), dss.getEndDate (), 5);
			// The 5-week model receives every data set, while the 52-week model below receives
			// only the data that matches the selected data source and identifier.
			dss.addAllToModel (model5);
		}
		return model5;
	}
	public DayModel get52WeekDayModel (UserContext context) throws Exception
	{
		if (model52 == null)
		{
			DataSets dss = getDataSets (context);
			model52 = new DayModel (dss.getStartDate (), dss.getEndDate (), 52);
			getDataSets (context).addMatchingToModel (model52, strSelectedDataSource, strSelectedIdentifier);
		}
		return model52;
	}
	public String getPageForDataSource (String strDataSource)
	{
		if (NString.blank (strSelectedIdentifier))
		{
			// The page string keeps the current identifier selection and uses the same
			// "DataSource" and "Identifier" elements that setURI reads. Example: with identifier
			// "bob" selected, "Web" gives
			// "ActivityTileDetail:metric:<dbid>:<id>:DataSource:Web:Identifier:bob".
			return "ActivityTileDetail:metric:" + getMetric ().getDBID () + ":" + getMetric ().getMetricID () + ":DataSource:" + Internet.url_encode (strDataSource);
		}
		return "ActivityTileDetail:metric:" + getMetric ().getDBID () + ":" + getMetric ().getMetricID () + ":DataSource:" + Internet.url_encode (strDataSource) + ":Identifier:" + Internet.url_encode (strSelectedIdentifier);
	}
	public String getPageForIdentifier (String strIdentifier)
	{
		if (NString.blank (strSelectedDataSource))
		{
			// The mirror of getPageForDataSource: the selected data source is kept only when it is
			// not blank.
			return "ActivityTileDetail:metric:" + getMetric ().getDBID () + ":" + getMetric ().getMetricID () + ":Identifier:" + Internet.url_encode (strIdentifier);
		}
		return "ActivityTileDetail:metric:" + getMetric ().getDBID () + ":" + getMetric ().getMetricID () + ":DataSource:" + Internet.url_encode (strSelectedDataSource) + ":Identifier:" + Internet.url_encode (strIdentifier);
	}
	private boolean isAnyDataSourceSet ()
	{
		return parms.isAnyDataSourceSet ();
	}
	public boolean isActivityTile ()
	{
		return isActivityTile;
	}
	public void setIsActivityTile (boolean isActivityTile)
	{
		this.isActivityTile = isActivityTile;
	}
	public UserActivityTableModel getUserActivityTableModel (UserContext context) throws Exception
	{
		// DataSets is loaded before the null check, so even a cached table model makes sure the
		// snapshot data is parsed.
		DataSets dataSets = getDataSets(context);
		if (userActivityTable == null)
		{
			UserActivityTableModel userActivityModel = new UserActivityTableModel (context, dataSets, parms);
			// update runs once, when the model is first built; later calls return the same
			// instance.
			userActivityModel.update ();
			userActivityTable = userActivityModel;

		}
			return userActivityTable;
	}
	
	public String strReturnUserThatIsFiltered()
	{
		if (strSelectedIdentifier == null)
			return "None Selected";
		else
			return strSelectedIdentifier;
	}

	public String getNewTileLikeDbId ()
	{
		return strNewTileLikeDbId;
	}
	public int getNewTileLikeMetricId ()
	{
		return nNewTileLikeMetricId;
	}
	
}
