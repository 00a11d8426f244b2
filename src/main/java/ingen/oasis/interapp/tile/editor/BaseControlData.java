/*
 * Abstract control data for tile editor pages that maps form attributes onto the metric parameters
 * subclasses supply through getMetricParameters. getValue and setValue route an attribute name
 * first to the calculation parameters and then to the tile full-view parameters. getValue also
 * answers the batch-job name attribute from the metric. The editor lifecycle hooks do nothing: the
 * data always counts as dirty, save returns true and isDataValid returns null.
 */
package ingen.oasis.interapp.tile.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;

import istad.chs.UserContext;

import java.util.Map;

import norian.util.Debug;
import norian.xml.HashMap;

public abstract class BaseControlData implements IControlDataForEditor, ITileEditorModel{
	
	/**
	 * Compared against the lower-cased attribute, so any casing of batchjobname matches.
	 */
	private final String BATCH_JOB_NAME_KEY = "batchjobname";
	
	protected String uri;

	protected UserContext context;

	@Override
	public String isDataValid() {
		return null;
	}

	@Override
	public boolean isDirty() {
		return true;
	}

	@Override
	public void startChanges() {
	}

	@Override
	public void endChanges() {
	}

	@Override
	public boolean save() throws Exception {
		return true;
	}

	@Override
	public void setContext(UserContext context) {
		this.context=context;
	}

	@Override
	public UserContext getContext() {
		return context;
	}
	
	@Override
	public void setURI(String newUri) throws Exception {
		this.uri=newUri;
	}

	@Override
	public String getURI() {
		return this.uri;
	}

	@Override
	public Object getValue(String dataAttribute, int element)
	{
		// Calculation parameters win when a name exists in both sets. An attribute counts as known
		// only while its current value is non-null, so a parameter that holds null falls through
		// to the next check.
		if(isCalculationParameter(dataAttribute))
			return getCalculationParameterValue(dataAttribute);
		
		if(isDisplayParameter(dataAttribute))
			return getDisplayParameterValue(dataAttribute);
		
		if(isBatchJobPage(dataAttribute))
			return MetricBatchJobEditor.getBatchJobName(getMetric());
		
		//Unknown data attribute
		return null;
	}	

	@Override
	public void setValue(String dataAttribute, int element, Object newValue){
		
		// Attributes that are not existing parameters are never created, only logged; this
		// includes the batch-job name.
		if(isCalculationParameter(dataAttribute))
			setCalculationParameterValue(dataAttribute, newValue);
		else if(isDisplayParameter(dataAttribute))
			setDisplayParameterValue(dataAttribute, newValue);
		else if(newValue == null)
			Debug.getInstance().log("Unsaved Parameter: " + dataAttribute + "\nValue: " + "null");
		else
			Debug.getInstance().log("Unsaved Parameter: " + dataAttribute + "\nValue: " + newValue.toString());
	}
	
	/**
	 * Parses an XML parameter string into a map; if parsing fails it logs the error and returns
	 * null, so callers must check for null.
	 */
	protected Map<String, String> parameterStringToMap(String strParameters){
		try {
			return HashMap.getMapFromXml(strParameters);
		} catch (Exception e) {
			Debug.getInstance().log(e);
			return null;
		}
	}
	
	protected Object getCalculationParameterValue(String dataAttribute){
		return getMetricParameters().getCalculationParameterValue(dataAttribute);
	}

	protected Object getDisplayParameterValue(String dataAttribute){
		return getMetricParameters().getTileFullViewParameterValue(dataAttribute);
	}

	protected boolean isCalculationParameter(String dataAttribute){
		return (getMetricParameters().getCalculationParameterValue(dataAttribute)!=null);
	}

	protected boolean isDisplayParameter(String dataAttribute){
		return (getMetricParameters().getTileFullViewParameterValue(dataAttribute)!=null);
	}

	protected void setCalculationParameterValue(String dataAttribute, Object newValue){
		// String.valueOf stores a null newValue as the text "null".
		getMetricParameters().setCalculationParameterValue(dataAttribute, String.valueOf(newValue));
	}

	protected void setDisplayParameterValue(String dataAttribute, Object newValue){
		getMetricParameters().setTileFullViewParameterValue(dataAttribute, String.valueOf(newValue));
	}
	
	private boolean isBatchJobPage(String dataAttribute){
		return dataAttribute.toLowerCase().equals(BATCH_JOB_NAME_KEY);
	}
}
