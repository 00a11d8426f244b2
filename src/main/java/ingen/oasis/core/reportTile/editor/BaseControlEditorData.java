/*
 * Editor data behind a tile's edit page: it reads and writes metric parameters by name for the
 * page's controls and saves the edits back to the METRIC and its BANNER rows. The metric comes
 * from the editor URI, or is cloned from another metric when the URI carries a "new tile like"
 * database id and metric id. save() runs a fixed order: it syncs banners with the user list,
 * copies view and calculation parameter changes onto the metric, and saves the metric only if one
 * of them changed. The snapshot update runs only after that save succeeds. setContext must be
 * called before setURI and before any database work.
 */
package ingen.oasis.core.reportTile.editor;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.BannerUtil;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.HashMap;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public abstract class BaseControlEditorData implements IControlDataForEditor
{
	private final String BATCH_JOB_NAME_KEY = "batchjobname";
	private String editorUri = null; 
	private UserContext context;
	URIToObject uto;
	/**
	 * Prefix for banner parameters; getBannerParameterUri copies it, so the field itself always
	 * stays "metric:".
	 */
	private StringBuilder bannerParameter = new StringBuilder("metric:");
	private String strNewTileLikeDbId = null;
	/**
	 * Stays -1 unless the URI holds a parseable metric id, and the like-tile case needs a value
	 * above zero.
	 */
	private int nNewTileLikeMetricId = -1;
	public boolean viewDetailsChanged = false;
	public boolean calculationDetailsChanged = false;
	/**
	 * Reset on every saveMetricParamChanges call, so it only reflects the latest attempt.
	 */
	private boolean metricSaveFailed = false;
	
	private METRIC metric;
	private METRIC metricLike;
	
	/***
	 * this instance is needed for the controlRegistry for controls.
	 */
	private IControlRegistry controlRegistry = null;
	
	@Override
	public String isDataValid()
	{
		return null;
	}

	@Override
	public boolean isDirty()
	{
		return true;
	}

	@Override
	public void startChanges()
	{
		
	}
	
	@Override
	public void endChanges()
	{
		
		
	}

	@Override
	public boolean save() throws Exception
	{
		// Banners are added or removed first and committed per new user, so they persist even if
		// the metric save below fails.
		deleteOldUsersOrCreateNewUsers();
		
		updateTileFullViewParams();
		
		updateCalculationParams();
		
		saveMetricParamChanges();

		// Returns false and skips the snapshot update when the metric could not be saved; SQL
		// errors from the banner and parameter steps propagate as exceptions instead.
		if (metricSaveFailed)
		{
			return false;
		}

		updateMetricSnapShot();

		return true;
	}
	
	public abstract void updateMetricSnapShot();
	
	@Override
	public void setURI(String uri) throws Exception
	{
		this.editorUri = uri;
		
		// This parse is local; the uto field is filled separately by getURIToObject from the
		// stored URI on its first use.
		URIToObject uto = new URIToObject(uri);

		if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID)))
		{
			strNewTileLikeDbId = uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_DBID);
		}

		if (!NString.isBlank(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID)))
		{
			try
			{
				// A non-numeric value such as "abc" is ignored and leaves the id at -1, which
				// turns off the like-tile path below.
				nNewTileLikeMetricId = Integer.parseInt(uto.getURIElementAfter(ControlData.NEW_TILE_LIKE_METRIC_ID));
			} 
			catch (NumberFormatException e)
			{
			}
		}

		if (getNewTileLikeDbId() != null && getNewTileLikeMetricId() > 0)
		{
			// Uses this.context, so the context must already be set. The clone becomes the edited
			// metric, so getMetric never reads the URI's own object here.
			metricLike = METRIC.getMetric(this.context.getAnyConnection(),getNewTileLikeDbId(), getNewTileLikeMetricId());
			this.metric = metricLike.getClone(this.context);
			// The copy's name is prefixed, so a source named "Sales" gives "New Like - Sales".
			metric.setDisplayName("New Like - " + metricLike.getDisplayName());
			
			this.setDisplayParameterValue("displayName", this.metric.getDisplayName());
		}
	}

	@Override
	public String getURI()
	{
		return editorUri;
	}
	
	public URIToObject getURIToObject()
	{
		if (uto == null)
		{
			uto = new URIToObject(this.getURI());
		}
		
		return uto;
	}

	@Override
	public void setContext(UserContext context)
	{
		this.context = context;
	}

	@Override
	public Object getValue(String name, int row)
	{
		// Order matters: a name known as a calculation parameter wins over a display parameter of
		// the same name, and both are checked before the batch job key and the fixed names.
		if (isCalculationParameter(name))
		{
			return getCalculationParameterValue(name);
		}	
		else if (isDisplayParameter(name))
		{
			return getDisplayParameterValue(name);
		}
		else if (isBatchJobPage(name))
		{
			return getBatchJobName();
		}
		else
		{
			switch (name)
			{
				case "NewTileLikeDbId":
					return getNewTileLikeDbId();				
				case "NewTileLikeMetricId":
					// Returned boxed as an Integer, -1 when no like-tile metric id was given.
					return getNewTileLikeMetricId();
				default:
					return null;
			}
		}
	}

	@Override
	public void setValue(String name, int row, Object value)
	{
		// Names that are neither calculation nor display parameters are ignored.
		if (isCalculationParameter(name))
		{
			setCalculationParameterValue(name,value);
		}
		else if (isDisplayParameter(name))
		{
			setDisplayParameterValue(name,value);
		}
	}

	@Override
	public UserContext getContext()
	{
		return context;
	}
	
	public abstract Object getDisplayParameterValue(String name);
	
	public abstract Object getCalculationParameterValue(String name);
	
	public abstract void setDisplayParameterValue(String name,Object value);
	
	public abstract void setCalculationParameterValue(String name,Object value);
	
	public abstract BaseMetricParameter getMetricParameters();
	
	public void setControlRegistry(IControlRegistry controlRegistry)
	{
		this.controlRegistry = controlRegistry;
	}
	
	public IControlRegistry getControlRegistry()
	{
		return this.controlRegistry;
	}
	
	protected void deleteOldUsersOrCreateNewUsers() throws SQLException
	{
		if (didUserIdsChange())
		{
			//for deleted user ids, delete them
			Set<String> deletedUserIds = getDeletedUserIds();
			deleteUsersBanner(deletedUserIds);
			
			//for new user ids create new banners for them
			Set<String> newUserIds = getNewUserIds();
			createNewUsersBanners(newUserIds);
		}	
	}
	
	protected void createNewUsersBanners(Set<String> newUsers) throws SQLException
	{
		for (String newUserId : newUsers)
		{
			BannerUtil.createAndSaveNewBanner(this.getMetricParameters(), this.getMetric(), this.getContext(), newUserId);
			this.commitChanges();
		}	
	}
	
	protected Set<String> getNewUserIds()
	{
		Set<String> oldUserIds = new HashSet<String>();
		
		// For a tile created like another one, no users have banners for the new metric yet, so
		// the old set stays empty and every selected user counts as new.
		if (getNewTileLikeDbId() == null || getNewTileLikeMetricId() <= 0)
		{
			oldUserIds = this.getMetricParameters().getOldUserIdsWithBanner();
		}
		
		Set<String> potentialUserIds = this.getMetricParameters().getNewUserIdsWIthBanner();
		
		return this.getNewIds(potentialUserIds, oldUserIds);
	}
	
	protected Set<String> getNewIds(Set<String> potentialUserIds,Set<String> oldUserIds)
	{
		Set<String> newUserIds = new HashSet<String>();
		
		for (String newUserId : potentialUserIds)
		{
			// add returns true only for ids not yet present, so old {a,b} and potential {b,c} give
			// {c}. It also adds the new ids into the oldUserIds set passed in.
			if (oldUserIds.add(newUserId))
			{
				newUserIds.add(newUserId);
			}
		}
		
		return newUserIds;
	}
	
	protected void deleteUsersBanner(Set<String> deletedUsers)
	{
		// Built once for the whole loop, as "metric:<dbid>:<metricid>" of the current metric.
		String bannerParameterUri = this.getBannerParameterUri().toString();
		
		for (String deletedUserId : deletedUsers)
		{
			try
			{
				BANNER.deleteByUserIdsAndParams(this.getContext(), deletedUserId, bannerParameterUri);
			} 
			catch (SQLException ex)
			{
				// A failed delete is logged and the loop moves on to the remaining users.
				Debug.getInstance().log(ex);
			}
		}	
	}
	
	protected Set<String> getDeletedIds(Set<String> oldIds,Set<String> newIds)
	{
		Set<String> deletedIds = new HashSet<String>();
		
		for(String oldUserId : oldIds)
		{
			// An old id that add can insert was missing from the new set, so old {a,b} and new
			// {b,c} give {a}. The passed newIds set gains those ids as a side effect.
			if (newIds.add(oldUserId))
			{
				deletedIds.add(oldUserId);
			}
		}
		
		return deletedIds;
	}
	
	protected Set<String> getDeletedUserIds()
	{
		Set<String> oldUserIds = this.getMetricParameters().getOldUserIdsWithBanner();
		Set<String> newUserIds = this.getMetricParameters().getNewUserIdsWIthBanner();
		
		return this.getDeletedIds(oldUserIds, newUserIds);
	}
	
	protected void updateTileFullViewParams() throws SQLException
	{
		if (this.getMetricParameters().didTileViewParametersChange())
		{
			if (this.getMetricParameters().didDisplayLocationChange())
			{
				// Each banner bound to the metric gets the new location and is saved right away,
				// before the metric itself is saved.
				List<BANNER> tiles = BannerUtil.getBannersFromMetric(this.context, this.metric);
				
				for(BANNER tile : tiles)
				{
					tile.setApplication(this.getMetricParameters().getMetricDisplayLocation());
					tile.save(this.context.getAnyConnection());
				}
			}
			
			// Only the parameter string is set here; the metric is written later by
			// saveMetricParamChanges when this flag is true.
			this.getMetric().setFullViewParameters(this.getMetricParameters().getTileFullViewParameterString());
			this.viewDetailsChanged = true;
		}
	}
	
	protected void updateCalculationParams() throws SQLException
	{
		if (this.getMetricParameters().didCalculationParametersChange())
		{
			this.getMetric().setCalculationParameters(this.getMetricParameters().getCalculationParameterString());
			// Old snapshots were calculated with the previous parameters, so their history is
			// deleted when those parameters change.
			MetricUtil.deleteSnapShotHistory(this.getContext(), this.metric.getMetricID(), this.metric.getDBID());
			this.calculationDetailsChanged = true;
		}
	}
	
	protected void saveMetricParamChanges()
	{
		metricSaveFailed = false;
		if (shouldSaveMetric())
		{
			metricSaveFailed = !this.saveMetricAndCommitChangesToDB();
		}
	}
	
	protected boolean saveMetricAndCommitChangesToDB()
	{
		try
		{
			this.getMetric().save(this.getContext().getAnyConnection());
			this.commitChanges();
			return true;
		} 
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return false;
	}
	
	private StringBuilder getBannerParameterUri()
	{
		StringBuilder bannerParam = new StringBuilder(bannerParameter.toString());
		bannerParam.append(this.metric.getDBID());
		bannerParam.append(":");
		bannerParam.append(this.metric.getMetricID());
		
		return bannerParam;
	}
	
	private boolean shouldSaveMetric()
	{
		return viewDetailsChanged || calculationDetailsChanged;
	}
	
	protected boolean isCalculationParameter(String dataAttribute)
	{
		return this.getMetricParameters().getCalculationParameterValue(dataAttribute) != null;
	}
	
	/**
	 * A name counts as a display parameter when the parameter object returns a non-null full-view
	 * value for it.
	 */
	protected boolean isDisplayParameter(String dataAttribute)
	{
		return this.getMetricParameters().getTileFullViewParameterValue(dataAttribute) != null;
	}
	
	protected boolean didUserIdsChange()
	{	
		Set<String> oldUserIds = this.getMetricParameters().getOldUserIdsWithBanner();
		Set<String> newUserIds = this.getMetricParameters().getNewUserIdsWIthBanner();
		
		// Different sizes already prove a change; equal sizes need the merge check below.
		if (newUserIds.size() != oldUserIds.size())
		{
			return true;
		}
	
		int oldNewUserIdsCount = newUserIds.size();
		
		for (String oldUserId : oldUserIds)
		{
			// Adds old ids into the set returned for new users. With old {a,b} and new {a,c}, the
			// set grows from 2 to 3, so a change is reported; identical sets keep the count.
			newUserIds.add(oldUserId);
		}
		
		int currentNewUserIds = newUserIds.size();
		
		return (oldNewUserIdsCount != currentNewUserIds);
	}
	
	public METRIC getMetric()
	{
		if (this.metric == null)
		{
			try
			{
				// Loaded lazily from the editor URI's first transaction object. On failure the
				// error is logged, null is returned, and the load is tried again on the next call.
				this.metric = (METRIC) this.getURIToObject().getFirstTransactionDBO(this.context);
			} 
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		
		return this.metric;
	}
	
	public void commitChanges()
	{
		try
		{
			this.getContext().commit();
		} 
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	protected boolean didCalculationDetailsChange()
	{
		return this.calculationDetailsChanged;
	}
	
	protected Map<String,String> getCalculationParametersByMap(METRIC metric)
	{
		try
		{
			// The helpers below return null after logging when the stored XML can't be read, so
			// callers must handle null.
			return HashMap.getMapFromXml(metric.getCalculationParameters());
		} 
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return null;
	}
	
	protected IXMLNode getCalculationParameters(METRIC metric)
	{
		try
		{
			return DocReader.getInstance().parse(metric.getCalculationParameters(), true);
		} 
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return null;
	}
	
	protected Map<String,String> getDisplayParametersByMap(METRIC metric)
	{
		try
		{	
			return HashMap.getMapFromXml(metric.getFullViewParameters());
		} 
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return null;
	}
	
	protected Map<String,String> getExtraParametersByMap(METRIC metric)
	{
		try
		{	
			return HashMap.getMapFromXml(metric.getParameters());
		} 
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return null;
	}
	
	protected IXMLNode getDisplayParameters(METRIC metric)
	{
		try
		{
			return DocReader.getInstance().parse(metric.getFullViewParameters(), true);
		} 
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return null;
	}
	
	private boolean isBatchJobPage(String name)
	{
		// Matched without regard to case, so "BatchJobName" and "batchjobname" both select the
		// batch job value.
		return (name.toLowerCase().equals(BATCH_JOB_NAME_KEY));
	}
	
	private Object getBatchJobName()
	{
		if (this.getContext() == null || this.getMetric() == null)
		{
			return "";
		}
		
		// Reads in a context from startTransaction that try-with-resources closes. A missing
		// context, metric or job, or any error, yields an empty string.
		try (UserContext newContext = this.getContext().startTransaction())
		{
			BATCH_JOB batchJob = BATCH_JOB.getBatchByMetricIdAndDbId(newContext.getAnyConnection(), 
					this.getMetric().getDBID(), this.getMetric().getMetricID());
			
			if (batchJob == null)
			{
				return "";
			}
			
			return batchJob.getJobName();
		} 
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return "";
	}
	
	public String getNewTileLikeDbId()
	{
		return strNewTileLikeDbId;
	}

	public int getNewTileLikeMetricId()
	{
		return nNewTileLikeMetricId;
	}
}
