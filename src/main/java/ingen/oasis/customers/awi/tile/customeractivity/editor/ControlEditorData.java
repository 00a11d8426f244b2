/*
 * Links the customer activity tile editor to its metric by reading and writing calculation and
 * display parameters through attribute strings, and schedules a daily batch job when calculation
 * details change. On first use, the parameters are built from the metric's two parameter maps and
 * cached, so every later getter and setter works on that same object. Each attribute string is
 * resolved to an enum constant with getByValue, and that constant's value becomes the key in the
 * parameter object.
 */
package ingen.oasis.customers.awi.tile.customeractivity.editor;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.editor.BaseControlEditorData;
import ingen.oasis.customers.awi.tile.customeractivity.enums.CalculationParameters;
import ingen.oasis.customers.awi.tile.customeractivity.enums.TileFullViewParameters;
import ingen.oasis.customers.awi.tile.customeractivity.parameter.CustomerActivityParameters;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;

import java.util.Map;

import norian.util.NString;

public class ControlEditorData extends BaseControlEditorData {
	/**
	 * Null until getMetricParameters first runs, then reused for the life of this object; nothing
	 * here resets it, so the metric's maps are read only once.
	 */
	private CustomerActivityParameters parameters;
	
	@Override
	public void updateMetricSnapShot() {
		// Only edits that change calculation details create a daily batch job for the metric.
		if (didCalculationDetailsChange()) {
			MetricBatchJobEditor.create(getContext(), getMetric(), BatchJobCycles.DAILY);
		}
	}

	@Override
	public CustomerActivityParameters getMetricParameters() {
		if (parameters == null) {
			METRIC metric = getMetric();
			Map<String, String> calculationParameters = getCalculationParametersByMap(metric);
			Map<String, String> fullViewParameters = getDisplayParametersByMap(metric);
			
			// Calculation and full view parameters are kept as two separate string maps inside one
			// parameter object.
			parameters = new CustomerActivityParameters(calculationParameters, fullViewParameters);
		}
		
		return parameters;
	}
	
	@Override
	public boolean isDisplayParameter(String strDataAttribute) {
		// The keys "salesAccountFilter" and "recentDaysFilter" exist in both enums, so for them
		// this method and isCalculationParameter both return true.
		return TileFullViewParameters.getByValue(strDataAttribute) != null;
	}
	
	@Override
	public boolean isCalculationParameter(String strDataAttribute) {
		return CalculationParameters.getByValue(strDataAttribute) != null;
	}
	
	@Override
	public Object getDisplayParameterValue(String strDataAttribute) {
		TileFullViewParameters param = TileFullViewParameters.getByValue(strDataAttribute);
		return getMetricParameters().getTileFullViewParameterValue(param.getValue());
	}
	
	@Override
	public Object getCalculationParameterValue(String strDataAttribute) {
		CalculationParameters param = CalculationParameters.getByValue(strDataAttribute);
		return getMetricParameters().getCalculationParameterValue(param.getValue());
	}

	@Override
	public void setDisplayParameterValue(String strDataAttribute, Object displayValue) {
		TileFullViewParameters param = TileFullViewParameters.getByValue(strDataAttribute);
		// The parameter store holds strings, so a Boolean is converted by NString first and any
		// other value is cast to String.
		if (displayValue instanceof Boolean) {
			getMetricParameters().setTileFullViewParameterValue(param.getValue(),
					NString.convertBooleanToString(((Boolean) displayValue)));
		}
		else {
			getMetricParameters().setTileFullViewParameterValue(param.getValue(), (String) displayValue);
		}
	}
	
	@Override
	public void setCalculationParameterValue(String strDataAttribute, Object calcValue) {
		CalculationParameters param = CalculationParameters.getByValue(strDataAttribute);
		getMetricParameters().setCalculationParameterValue(param.getValue(), (String) calcValue);
	}
}
