/*
 * Backs the batch job editor and viewer pages. It resolves a colon-separated URI into a BATCH_JOB
 * and an optional BATCH_CYCLE, wraps them in JobModel and CycleModel, maps named controls to model
 * getters and setters, and handles the Ok, Restart! and Delete Recommended actions. preload calls
 * setup with the page's frame instance. setup falls back to a URI kept in session preferences for
 * that frame, so jm and cm stay null until a job is found. From the job's application parameters,
 * read as a metric id, it also decides whether the job is a tile job and builds the editor URI for
 * that tile.
 */
package ingen.oasis.batch.awi;

import ingen.oasis.batch.data.BATCH_CYCLE;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IControlDataWPreload;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.core.tile.TileUtil;
import ingen.oasis.interapp.jobs.JobInformationSource;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.reportTile.ReportTileable;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Data source for an arbitrary job to edit
 */
public class BatchJobSource implements IControlDataForEditor, IControlDataWPreload, ActionListener
{
	UserContext context;
	String strURI;
	ArrayList<JobModel> alJobs;
	JobModel jm;
	CycleModel cm;
    
	boolean bDirty = false;
	
    public void setContext(UserContext context)
    {
    	this.context = context;
    }

    public UserContext getContext()
    {
    	return context;
    }
    
	/**
	 * @see ingen.oasis.core.awi.IDataSourceForEditor#setURI(java.lang.String)
	 */
    public void setURI(String strURI) throws Exception
    {
    	this.strURI = strURI;
    }
    
  /**
     * Setup the source
     * 
     * @param nFrameInstance
	 * @throws Exception 
     */
    public void setup(int nFrameInstance) throws Exception
    {
    	// Get URI from preferences if not passed in
    	if (NString.isBlank(strURI) || (strURI.contains("BatchJobEditor")))
    		strURI = context.getSessionPreferences("BatchServiceSource:"+nFrameInstance).get("URI",null);
    	
    	// For example, "BatchJobViewer:NIGHTLY:12" splits into three parts: the page, the job key
    	// NIGHTLY and the cycle number 12. A URI with only two parts loads the job and no cycle.
    	String[] strs = NString.splitByColon(strURI);
    	if ((strs.length<2) || !((strs[0].equals("BatchJobViewer")) || (strs[0].equals("BatchCycleViewer"))))
    		return;
    	
    	// Get job
    	BATCH_JOB job = BATCH_JOB.getBatch(context.getAnyConnection(), strs[1]);
    	// The URI is written back to preferences only when the job exists, so a bad URI does not
    	// replace the stored one. The preference key uses the same "BatchServiceSource:" prefix as
    	// BatchServiceSource, so for the same frame both sources read and write one stored URI.
    	if (null != job)
        {
        	// Store URI for future
        	context.getSessionPreferences("BatchServiceSource:"+nFrameInstance).set("URI", strURI);

        	// Setup job
        	jm = new JobModel(context, job);
        	
        	// Optional cycle information
        	if (strs.length>2)
        	{
        		// Get cycle
        		BATCH_CYCLE cycle = BATCH_CYCLE.getCycle(context.getAnyConnection(), strs[1], norian.math.Integer.parse(strs[2]));
        		// If there is no matching cycle, cm stays null, and the StdOut and StdErr controls
        		// then read as null through the logged exception in getValue.
        		if (null != cycle)
        		{
        			// Setup cycle
        			cm = new CycleModel(context, cycle);
        		}
        	}
        }
    }
    
    /**
     * Sets the source up for the frame instance of the page that loads it
     * 
     * @see ingen.oasis.core.awi.IControlDataWPreload#preload(ingen.oasis.core.awi.Environment)
     */
    public void preload(Environment env)
    {
    	try
    	{
    		// Exceptions are logged and not rethrown, so the page still loads with null models.
    		setup(env.getFrameInstance());
    	}
    	catch (Exception ex)
    	{
    		Debug.getInstance().log(ex);
    	}
    }
    
    public JobModel getJobModel()
    {
    	return jm;
    }

    public CycleModel getCycleModel()
    {
    	return cm;
    }

    public String getURI()
    {
    	return strURI;
    }

	/**
	 * @see ingen.oasis.core.awi.IControlDataSource#getValue(java.lang.String, int)
	 */
    public Object getValue(String strControlName, int nRow)
    {
    	Object value = null;
    	try
    	{
    		// Control names are matched exactly as written here and in setValue. If jm or cm is
    		// null, the call throws inside the try, the exception is logged and null is returned.
    		switch (strControlName)
    		{
    		case "StdOut":
    			value = cm.getStdOut();
    			break;
    		case "StdErr":
    			value = cm.getStdErr();
    			break;
    		case "TimePattern":
    			value = jm.getTimePattern();
    			break;
    		case "Disabled":
    			value = jm.getDisabled();
    			break;
    		case "KeepCycles":
    			value = jm.getKeepCycles();
    			break;
    		case "NoOvertime":
    			value = jm.getNoOvertime();
    			break;
    		case "ExpcetedRuntime":
    			value = jm.getExpectedRuntime();
    			break;
    		case "RunAs":
    			value = jm.getRunAs();
    			break;
    		case "AffinityHost":
    			value = jm.getAffinityHost();
    			break;
    		case "AffinityDB":
    			value = jm.getAffinityDB();
    			break;
    		case "Parameters":
    			value = jm.getApplicationParms();
    			break;
    		}
     	}
    	catch (Exception ex)
    	{
    		Debug.getInstance().log(ex);
    	}
    	
    	return value;
    }
    
    public ArrayList<JobModel> getJobs() throws SQLException
    {
    	// The list is built once from every job in the database and then reused, so jobs deleted
    	// later by deleteRecommended stay in it.
    	if (null == alJobs)
    	{
	    	alJobs = new ArrayList<JobModel>();
	    	for (BATCH_JOB j : BATCH_JOB.getAllJobs(context.getAnyConnection()))
	    		alJobs.add(new JobModel(context, j));
    	}
    	
    	return alJobs;
    }
   
	/**
	 * @see ingen.oasis.core.awi.IControlDataSource#setValue(java.lang.String, int, java.lang.Object)
	 */
    public void setValue(String strControlName, int nRow, Object value)
    {
    	try
    	{
    		// Numeric controls arrive as strings and are parsed with norian's Integer.parse, while
    		// boolean controls are cast directly. A value of the wrong type throws inside the try
    		// and is only logged, leaving the model unchanged.
    		switch (strControlName)
    		{
    		case "TimePattern":
    			jm.setTimePattern((String)value);
    			break;
    		case "Disabled":
    			jm.setDisabled((Boolean)value);
    			break;
    		case "KeepCycles":
    			jm.setKeepCycles(norian.math.Integer.parse((String)value));
    			break;
    		case "NoOvertime":
    			jm.setNoOvertime((Boolean)value);
    			break;
    		case "ExpcetedRuntime":
    			jm.setExpectedRuntime(norian.math.Integer.parse((String)value));
    			break;
    		case "RunAs":
    			jm.setRunAs((String)value);
    			break;
    		case "AffinityHost":
    			jm.setAffinityHost((String)value);
    			break;
    		case "AffinityDB":
    			jm.setAffinityDB((String)value);
    			break;
    		case "Parameters":
    			jm.setApplicationParms((String)value);
    			break;
    		}
     	}
    	catch (Exception ex)
    	{
    		Debug.getInstance().log(ex);
    	}
    }
    
    /**
     * @see ingen.oasis.core.awi.event.ActionListener#actionPerformed(ingen.oasis.core.awi.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
    	if ((null == e) || (null == e.getActionCommand()))
    		return;

    	try
    	{
        	switch (e.getActionCommand())
        	{
        	case "Ok":
        		// Get controls to local copy
        		e.getEnvironment().getControlRegistry().getValues();
        		
        		// Save data
        		save();
        		break;
        		
        	case "Restart!":
        		// The job is reset and saved straight away, without going through save; no commit
        		// is made here.
        		jm.job.setCurrentState("Never Run");
        		jm.job.save(context.getAnyConnection());
        		break;
        	
        	case "Delete Recommended":
        		deleteRecommended();
        		// The cleanup page is only set when every deletion succeeded; an exception goes to
        		// notify instead.
        		e.getEnvironment().setNextPage("BatchJobCleanup");
        		break;
        	}
     	}
    	catch (Exception ex)
    	{
    		context.notify(e, "Error saving service", ex);
    	}
    }
    
	/**
	 * @see ingen.oasis.core.awi.IData#isDataValid()
	 */
	public String isDataValid()
	{
		return null;
	}
	
	/**
	 * @see ingen.oasis.core.awi.IData#isDirty()
	 */
	public boolean isDirty()
	{
		return false;
	}

	/**
	 * @see ingen.oasis.core.awi.IData#startChanges()
	 */
	public void startChanges()
	{
		
	}

	/**
	 * @see ingen.oasis.core.awi.IData#endChanges()
	 */
	public void endChanges()
	{
		
	}

	/**
	 * @see ingen.oasis.core.awi.IData#save()
	 */
	public boolean save() throws Exception
	{
		// Only the job row is saved; cycle data is read-only in this source.
		bDirty = false;
		
		// Save job
		jm.job.save(context.getAnyConnection());
		
		return true;
	}
	
	/**
	 * Delete recommended job instances
	 * 
	 * @throws Exception
	 */
	public void deleteRecommended() throws Exception
	{
		// Walk all jobs and delete recommended jobs
		for (JobModel jmT : getJobs())
		{
			// On line job and should be deleted
			JobInformationSource jis = jmT.getJobInformationSource();
			// Jobs without job information are skipped.
			if ((null != jis) && jis.shouldBeDeleted())
			{
				// Delete job that should be cleaned up
				jmT.delete();
				// Committing after each deletion keeps earlier deletions even if a later one
				// throws.
				getContext().commit();
			}
		}
	}
	
	
	/**
	 * @return boolean
	 */
	public boolean isTileJob()
	{
		// The application parameters are read as a metric id; the job counts as a tile job only
		// when that metric loads.
		if ((null != jm) && (!NString.isBlank(jm.getApplicationParms())))
		{
			METRIC metric = getMetric(jm.getApplicationParms());
			return (null != metric);
		}
		return false;
	}
	
	/**
	 * @return String
	 */
	public String getTileEditorUri()
	{
		if ((null != jm) && (!NString.isBlank(jm.getApplicationParms())))
		{
			METRIC metric = getMetric(jm.getApplicationParms());
			if (null != metric)
			{
				TileViewParameters tileViewParameters = getTileViewParameters(metric);
				// The tile parameters and the tile may each be null here; getEditorUri chooses its
				// format from whichever of them is present.
				return getEditorUri(tileViewParameters, getTile(tileViewParameters), metric);
			}
			// An empty string, not null, is returned when no metric matches or there are no
			// parameters.
			return "";
		}
		return "";
	}
	

	/**
	 * @param applicationParams
	 * @return METRIC
	 */
	private METRIC getMetric(String applicationParams)
	{
		try
		{
			// For example, the parameters "42" become the URI "metric:42".
			String metricUri = getMetricUri(applicationParams);
			URIToObject toObject = new URIToObject(metricUri);
			METRIC metric = (METRIC)toObject.getTransactionDBO(getContext(),0);
			return metric;
		}
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}
	
	/**
	 * @param applicationParams
	 * @return String
	 */
	private String getMetricUri(String applicationParams) 
	{
		StringBuilder metricUri = new StringBuilder("metric:");
		metricUri.append(applicationParams);
		return metricUri.toString();
	}
	
	/**
	 * @param metric
	 * @return TileViewParameters
	 */
	private TileViewParameters getTileViewParameters(METRIC metric)
	{
		IXMLNode tileViewParametersXml = metric.getTileViewParametersNode();		
		// A metric without a tile view node yields null, which getTile then treats as having no
		// tile.
		if (tileViewParametersXml == null)
			return null;

		TileViewParameters tileViewParameters = new TileViewParameters(tileViewParametersXml, metric.getUpdateTime());
		return tileViewParameters;
	}
		
	/**
	 * @param parameters
	 * @return IXMLNode
	 */
	private IXMLNode getXml(String parameters)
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
	
	/**
	 * @param tileViewParameters
	 * @return ReportTileable
	 */
	private ReportTileable getTile(TileViewParameters tileViewParameters)
	{
	    if (null == tileViewParameters)
	    	return null;

	    // The tile class is loaded by name through reflection; a blank name means the metric has
	    // no tile class.
	    String tileClassPath = tileViewParameters.getTileClassPath();
	    if (NString.isBlank(tileClassPath))
	    	return null;

	    
		try
		{
			@SuppressWarnings("rawtypes")
			Class tileClass = Class.forName(tileClassPath);
			Object tile = tileClass.newInstance();
			// A class that loads but does not implement ReportTileable gives null, so getEditorUri
			// falls through to its other cases.
			if (!(tile instanceof ReportTileable))
				return null;
			
			return (ReportTileable)tileClass.newInstance();
		}
		catch (ClassNotFoundException | InstantiationException | IllegalAccessException ex)
		{
			Debug.getInstance().log(ex);
			return null;
		}
	}
	
	/**
	 * @param tileParameters
	 * @param tile
	 * @param metric
	 * @return String
	 */
	private String getEditorUri(TileViewParameters tileParameters, ReportTileable tile, METRIC metric)
	{
		// There are three cases. With a tile, its editor class path is followed by ":metric:" and
		// the ids, for example "x.Editor:metric:3:42". Without a tile, the parameters' editor
		// class path is used in the same format. Otherwise, the TileUtil implementation's editor
		// page id is joined by ":" to the metric URI, or null is returned when there is no
		// implementation.
		if (null != tile)
		{
			String editorClassPath = getEditorClassPath(tileParameters, tile);
			return (editorClassPath + ":metric:" + getMetricDbIdAndId(metric));
		}
		else if ((null != tileParameters) && (! NString.isBlank(tileParameters.getTileEditorClassPath())))
		{
			return tileParameters.getTileEditorClassPath() + ":metric:" + getMetricDbIdAndId(metric);
		}
		else
		{
			ITile tileImpl = TileUtil.getInstance().getTileImpl(metric);
			if (null == tileImpl)
				return null;
			
			return tileImpl.getEditorPageId() + ":" + (new URICreator(metric).getURI());
		}
	}
	
	/**
	 * @param tileParameters
	 * @param tile
	 * @return String
	 */
	private String getEditorClassPath(TileViewParameters tileParameters, ReportTileable tile)
	{
		if (isNoParametersOrTile(tileParameters, tile))
			return null;
		
		// The tile is non-null when getEditorUri calls this, so tile.getEditorClassPath is the
		// branch taken from there.
		return (null == tile ? tileParameters.geEditorSimpleClassName() : tile.getEditorClassPath());
	}
	
	/**
	 * @param tileParameters
	 * @param tile
	 * @return boolean
	 */
	private static boolean isNoParametersOrTile(TileViewParameters tileParameters, ReportTileable tile) 
	{
		return ((tileParameters == null) && (tile == null));
	}
	
	/**
	 * @param metric
	 * @return String
	 */
	private String getMetricDbIdAndId(METRIC metric)
	{
		if (null == metric)
			return null;
		
	    // For example, DBID 3 and metric id 42 give "3:42".
	    StringBuilder dbIdMetricId = new StringBuilder();
	    dbIdMetricId.append(metric.getDBID());
	    dbIdMetricId.append(":");
	    dbIdMetricId.append(metric.getMetricID());
	    
	    return dbIdMetricId.toString();
	}
}
