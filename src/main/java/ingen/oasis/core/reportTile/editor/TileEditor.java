/*
 * Base page for editing an existing tile. Save-and-close first has the control registry fetch the
 * controls' values, then calls save on the shared BaseControlEditorData and returns to
 * "MetricListPanel". Back returns to that page without saving. The editor data is fetched from the
 * control registry once and cached; the environment variant also gives it the environment's
 * registry and context. The save helpers commit through that same editor data.
 */
package ingen.oasis.core.reportTile.editor;

import ingen.oasis.core.awi.ListPanel;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.Environment;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import norian.util.Debug;

public abstract class TileEditor extends ListPanel
{
	protected BaseMetricParameter metricParameter;
	protected String metricUIControllerPath = "ingen.oasis.core.metric.MetricUI";
	/**
	 * Set on the first call to getFormattedCurrentDate, so later calls return that first date.
	 */
	private String creationDate;
	
	public boolean viewDetailsChanged = false;
	public boolean calculationDetailsChanged = false;
	
	public TileEditor()
	{
		super(null);
	}
	
	public TileEditor(String xmlPage)
	{
		super(xmlPage);
	}
	
	public void setMetricUIControllerPath(String metricUIControllerPath)
	{
		this.metricUIControllerPath = metricUIControllerPath;
	}
	
	public UserContext getContext()
	{
		return getControlRegistry().getUserContext();
	}
	
	public void saveBanner(BANNER b)
	{
		try
		{
			b.save(this.getContext().getAnyConnection());
			this.getControlData().commitChanges();
		} 
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	public void saveMetric(METRIC metric)
	{
		try
		{
			metric.save(this.getContext().getAnyConnection());
			this.getControlData().commitChanges();
		} 
		catch (SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	public String getFormattedCurrentDate()
	{
		if (creationDate == null)
		{
			// US month abbreviation, two-digit day, four-digit year, using the server's current
			// time rather than database time.
			SimpleDateFormat ft = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
			Date currentDate = Calendar.getInstance().getTime();
			creationDate = ft.format(currentDate);
		}
		
		return creationDate;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e != null)
		{	
			try
			{
				if (isSaveAndCloseButton(e))
				{
					saveAndGoToEditorPage(e.getEnvironment());
				}
				else if (isBackButton(e))
				{
					goBackToEditTilePage(e.getEnvironment());
				}
			} 
			catch (Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
	}
	
	private void saveAndGoToEditorPage(Environment environment)
	{
		try
		{
			this.updateControlValues(environment);
			// The Environment variant is used here so the editor data gets the environment's
			// context before save runs.
			this.getControlData(environment).save();
			this.goBackToEditTilePage(environment);
		} 
		catch (Exception ex)
		{
			// Any failure in fetching, saving or navigating is logged, and the next page is not
			// set.
			istad.util.Debug.log(ex);
		}
	}
	
	public void updateControlValues(Environment environment)
	{
		try
		{
			environment.getControlRegistry().getValues();
		} 
		catch (Exception ex)
		{
			istad.util.Debug.log("Couldn't get new values for controls.");
			istad.util.Debug.log(ex);
		}
	}

	protected BaseControlEditorData getControlData()
	{
		// Shares its cache with getControlData(Environment); this variant sets only the registry,
		// so the data keeps whatever context it already has.
		if (this.controlData == null)
		{
			this.controlData = (BaseControlEditorData) this.getControlRegistry().getControlData();
			this.controlData.setControlRegistry(this.getControlRegistry());
		}
		
		return this.controlData;
	}
	
	private BaseControlEditorData controlData = null;
	
	protected BaseControlEditorData getControlData(Environment environment)
	{
		if (this.controlData == null)
		{
			this.controlData = (BaseControlEditorData) environment.getControlRegistry().getControlData();
			this.controlData.setControlRegistry(environment.getControlRegistry());
			this.controlData.setContext(environment.getContext());
		}
		
		return this.controlData;
	}
	
	private void goBackToEditTilePage(Environment environment)
	{
		environment.setNextPage("MetricListPanel");
	}
}
