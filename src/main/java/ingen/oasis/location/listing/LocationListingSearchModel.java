/*
 * Wraps a request JSON object and gives typed reads of the location search fields: description,
 * active flag, limit, filter key and the requested data columns. Each getter reads the wrapped
 * object on every call, so later changes to that object show up in later reads.
 */
package ingen.oasis.location.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;

public class LocationListingSearchModel {

    private static final String DESCRIPTION_KEY = "description";
    private static final String ACTIVE_ONLY = "activeOnly";
    private static final String DATA_FIELDS_KEY = "dataFields";
    private static final String FILTER_KEY = "filterKey";
    private static final String LIMIT_KEY = "limit";

    private JObject json;

    public LocationListingSearchModel(JObject json) {
        this.json = json;
    }

    public String getDescription() {
        return json.getStringForKey(DESCRIPTION_KEY);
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

    /**
     * Builds a new TableColumnJson for each entry of the dataFields array, in array order, and
     * looks the array up again on each loop step.
     */
    public List<TableColumnJson> getDataFields() {
        List<TableColumnJson> dataFields = new ArrayList<>();

        for (int idx = 0; idx < json.getArrayForKey(DATA_FIELDS_KEY).getSize(); idx++) {
            dataFields.add(new TableColumnJson(json.getArrayForKey(DATA_FIELDS_KEY).getObject(idx)));
        }
        return dataFields;
    }

    /**
     * Builds a new JObject from the JSON output of the wrapped object instead of handing out the
     * wrapped instance itself.
     */
    public JObject json() throws Exception {
        return new JObject(this.json.getJSON());
    }
}
