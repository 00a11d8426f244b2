/*
 * Read-only view over a listing request's JSON. It exposes the name, active-only flag, limit,
 * filter key and requested data columns under fixed keys.
 */
package ingen.oasis.taxaccounts.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;

public class TaxAccountListingSearchModel {

	  private static final String NAME_KEY = "name";
	  private static final String ACTIVE_ONLY = "activeOnly";
	  private static final String DATA_FIELDS_KEY = "dataFields";
	  private static final String FILTER_KEY = "filterKey";
	  private static final String LIMIT_KEY = "limit";

	  /**
	   * Kept as given; each getter reads it on every call, so nothing is cached.
	   */
	  private JObject json;

	  public TaxAccountListingSearchModel(final JObject json) {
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

	  public List<TableColumnJson> getDataFields() {
	    List<TableColumnJson> dataFields = new ArrayList<TableColumnJson>();

	    // Builds a fresh list on each call, wrapping every dataFields element in a TableColumnJson
	    // in array order.
	    for (int idx = 0; idx < json.getArrayForKey(DATA_FIELDS_KEY).getSize(); idx++) {
	      dataFields.add(new TableColumnJson(json.getArrayForKey(DATA_FIELDS_KEY).getObject(idx)));
	    }

	    return dataFields;
	  }

	  /**
	   * Returns a new JObject parsed from this model's serialized JSON text.
	   */
	  public JObject json() throws Exception {
	    return new JObject(json.getJSON());
	  }

}
