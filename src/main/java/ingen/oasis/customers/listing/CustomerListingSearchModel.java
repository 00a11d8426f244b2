/*
 * Wraps the JSON request for a customer listing. limit and dataFields are read from the top level,
 * and every other field comes from the nested searchModel object. The search strategies read their
 * criteria through these getters, and CustomerRoleSearch writes a resolved filterKey back through
 * setFilterKey.
 */
package ingen.oasis.customers.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

/*
 * JSON format
 *
 * {
 *      searchModel: {
 *          filterKey: "showall"
 *      },
 *      dataFields: [
 *          { ...table column definition... }
 *      ],
 *      limit: "10"
 * }
 */
public class CustomerListingSearchModel
{
    private static final String COMPANY_NAME_KEY = "companyName";
    private static final String ACTIVE_ONLY = "activeOnly";
    private static final String DATE_FIELDS_KEY = "dataFields";
    private static final String FILTER_KEY = "filterKey";
    private static final String LIMIT_KEY = "limit";
    private static final String SEARCH_MODEL_KEY = "searchModel";
    private static final String MANUFACTURER_NAMES_KEY = "Manufacturer";
    private static final String CUSTOMER_NAMES_KEY = "Customer";
    private static final String ASSIGNED_TO_NAMES_KEY = "AssignedTo";
    /**
     * Names the array that filterSearchTags reads; each element is expected to carry TagKey and
     * TagValue.
     */
    private static final String SEARCH_TAG_KEY = "SearchTags";

    /**
     * jSearchModel is fetched once in the constructor, and all search-model getters and
     * setFilterKey use that object.
     */
    private JObject json, jSearchModel;

    public CustomerListingSearchModel(JObject json)
    {
        this.json = json;
        jSearchModel = json.getObjectForKey(SEARCH_MODEL_KEY);
    }

    public String getCompanyName()
    {
        return jSearchModel.getStringForKey(COMPANY_NAME_KEY);
    }

    public boolean getActiveOnly()
    {
        return jSearchModel.getBooleanForKey(ACTIVE_ONLY);
    }

    public int getLimit()
    {
        return json.getIntegerForKey(LIMIT_KEY);
    }
    
    public String getFilterKey()
    {
        return jSearchModel.getStringForKey(FILTER_KEY);
    }
    
    /**
     * Called by CustomerRoleSearch to replace "directcustomer" with the concrete role it resolved.
     */
    public void setFilterKey(String strFilterKey)
    {
        jSearchModel.set(FILTER_KEY, strFilterKey);
    }

    public String getManufacturers()
    {
        return jSearchModel.getStringForKey(MANUFACTURER_NAMES_KEY);
    }

    public String getCustomers()
    {
        return jSearchModel.getStringForKey(CUSTOMER_NAMES_KEY);
    }

    public JArray getSearchTags()
    {
        return jSearchModel.getArrayForKey(SEARCH_TAG_KEY);
    }

    public String getAssignedTo()
    {
        return jSearchModel.getStringForKey(ASSIGNED_TO_NAMES_KEY);
    }

    public List<TableColumnJson> getDataFields()
    {
        List<TableColumnJson> dataFields = new ArrayList<>();
        // The array is looked up again on each pass, and each element is wrapped in a
        // TableColumnJson in array order.
        for(int idx = 0; idx < json.getArrayForKey(DATE_FIELDS_KEY).getSize(); idx++)
            dataFields.add(new TableColumnJson(json.getArrayForKey(DATE_FIELDS_KEY).getObject(idx)));
        return dataFields;
    }
    
    /**
     * Parses the serialized text of the whole request into a new JObject, so changes made to the
     * result are not made on this model's own object.
     */
    public JObject json() throws Exception
    {
        return new JObject(json.getJSON());
    }
    
    /**
     * Returns the cached object itself, not a copy; AdvancedCustomerSearch walks all of its keys
     * into the search controls.
     */
    public JObject getSearchModel()
    {
        return jSearchModel;
    }
}
