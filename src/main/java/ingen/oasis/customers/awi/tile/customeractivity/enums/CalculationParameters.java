/*
 * Names the customer activity tile's calculation parameters and gives each the string key it is
 * stored under. A static map turns a key back into its constant.
 */
package ingen.oasis.customers.awi.tile.customeractivity.enums;

import java.util.HashMap;
import java.util.Map;

public enum CalculationParameters {
	WORKGROUP_FILTER("workgroupSFilter"),
	SALESACCOUNT_FILTER("salesAccountFilter"),
	RECENTDAYS_FILTER("recentDaysFilter");
	
	private String strValue;
	private static final Map<String, CalculationParameters> hmReverseLookupMap;
	
	static {
    	// Filled after every constant has been constructed, so each strValue is already set when
    	// it is used as a key.
    	hmReverseLookupMap = new HashMap<String, CalculationParameters>();

    	hmReverseLookupMap.put(WORKGROUP_FILTER.strValue, WORKGROUP_FILTER);
    	hmReverseLookupMap.put(SALESACCOUNT_FILTER.strValue, SALESACCOUNT_FILTER);
    	hmReverseLookupMap.put(RECENTDAYS_FILTER.strValue, RECENTDAYS_FILTER);
	}
	
	private CalculationParameters (String strValue) { 
		this.strValue = strValue; 
	}
	
	public String getValue() { 
		return strValue; 
	}

	/**
	 * Returns null for any string that is not one of the three keys.
	 */
	public static CalculationParameters getByValue(String strValue) { 
		return hmReverseLookupMap.get(strValue); 
	}
}
