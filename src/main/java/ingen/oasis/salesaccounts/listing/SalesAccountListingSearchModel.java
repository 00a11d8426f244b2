/*
 * A read-only view over a listing request's JSON, where each getter reads one fixed key from the
 * wrapped object and json() returns an independent copy by reparsing its text. The search classes
 * read the name and the active-only flag from it.
 */
package ingen.oasis.salesaccounts.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;

public class SalesAccountListingSearchModel {
    private final static String NAME_KEY = "name",
                                ACTIVE_ONLY = "activeOnly",
                                DATA_FIELDS_KEY = "dataFields",
                                FILTER_KEY = "filterKey",
                                LIMIT_KEY = "limit";

    private JObject json;

    public SalesAccountListingSearchModel(JObject json){
        this.json = json;
    }


    public String getName(){
        return json.getStringForKey(NAME_KEY);
    }

    public boolean getActiveOnly(){
        return json.getBooleanForKey(ACTIVE_ONLY);
    }

    public int getLimit(){
        return json.getIntegerForKey(LIMIT_KEY);
    }

    public String getFilterKey() {
        return json.getStringForKey(FILTER_KEY);
    }

    /**
     * Each element of the dataFields array becomes one TableColumnJson in array order; the array
     * is looked up again on every pass.
     */
    public List<TableColumnJson> getDataFields() {
        List<TableColumnJson> dataFields = new ArrayList<>();
        for (int idx = 0; idx < json.getArrayForKey(DATA_FIELDS_KEY).getSize(); idx++){
            dataFields.add(new TableColumnJson(json.getArrayForKey(DATA_FIELDS_KEY).getObject(idx)));
        }
        return dataFields;
    }


    public JObject json() throws Exception{
        return new JObject(json.getJSON());
    }
}
