/*
 * Wraps the request JSON and reads the listing criteria from it on each call: name, active flag,
 * limit, filter key and the requested data columns.
 */
package ingen.oasis.departments.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;

public class DepartmentsListingSearchModel {
	
	private static final String NAME_KEY = "name", ACTIVE_ONLY = "activeOnly", DATA_FIELDS_KEY = "dataFields", 
		FILTER_KEY = "filterKey", LIMIT_KEY = "limit";
	
	private JObject json;
	
	public DepartmentsListingSearchModel(JObject json) {
		this.json = json;
	}
	
	public String getName() {
		return json.getStringForKey(NAME_KEY);
	}
	
	public boolean getActiveOnly() {
		return json.getBooleanForKey(ACTIVE_ONLY);
	}
	
	public int getLimit() {
		return json.getIntegerForKey(LIMIT_KEY);
	}
	
	public String getFilterKey() {
		return json.getStringForKey(FILTER_KEY);
	}
	
	public List<TableColumnJson> getDataFields(){
		
		List<TableColumnJson> dataFields = new ArrayList<TableColumnJson>();
		
		// The array is looked up again on each pass, and each entry becomes one TableColumnJson in
		// request order.
		for(int idx = 0; idx < json.getArrayForKey(DATA_FIELDS_KEY).getSize(); idx++) {
			
			dataFields.add(new TableColumnJson(json.getArrayForKey(DATA_FIELDS_KEY).getObject(idx)));
		}
		
		return dataFields;
	}
			
	/**
	 * Builds a new JObject by parsing the wrapped object's JSON text.
	 */
	public JObject json() throws Exception {
		return new JObject(json.getJSON());
	}

}
