/*
 * Gives each tile calculation setting a fixed string key, and finds a constant from its key
 * through a reverse map, so parameter maps can be read and written by enum instead of by raw
 * strings.
 */
package ingen.oasis.samples.awi.tile.samplestile.parameter;

import java.util.HashMap;
import java.util.Map;

public enum CalculationParameter {
	ADMIN_VIEW("adminView"),
	CHECKEDOUT_FILTER("checkedOutFilter"),
	MFG_FILTER("mfgFilter"),
	CUSTOMER_FILTER("customerFilter"),
	WORKGROUP_FILTER("workgroupFilter");
	
	private static final Map<String, CalculationParameter> parameters = new HashMap<>();
	private String value;
	
	CalculationParameter(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	public static CalculationParameter getByValue(String value) {
		return parameters.get(value);
	}
	
	static {
		// The map is filled here, not in the constructor, because enum constructors can't reach
		// static fields. Any key not put here makes getByValue return null.
		parameters.put(ADMIN_VIEW.value, ADMIN_VIEW);
		parameters.put(CHECKEDOUT_FILTER.value, CHECKEDOUT_FILTER);
		parameters.put(MFG_FILTER.value, MFG_FILTER);
		parameters.put(CUSTOMER_FILTER.value, CUSTOMER_FILTER);
		parameters.put(WORKGROUP_FILTER.value, WORKGROUP_FILTER);
	}
}
