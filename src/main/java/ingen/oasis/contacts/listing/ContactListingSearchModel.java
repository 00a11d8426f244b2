/*
 * Gives typed access to a JSON search request, with each getter reading one fixed key from the
 * wrapped object. BaseContactSearch reads the name and contact fields. AdvancedContactSearch
 * copies the whole object into form controls and reads the SearchTags array to filter results.
 * json() returns a new parsed object, while getSearchModel returns the wrapped one itself.
 */
package ingen.oasis.contacts.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public class ContactListingSearchModel {
    private static final String NAME_KEY = "firstName";
    private static final String MIDDLE_INITIAL_KEY = "middleInitial";
    private static final String LAST_NAME_KEY = "lastName";


    private static final String PHONE_NUMBER_KEY = "phoneNumber";
    private static final String EMAIL_KEY = "email";
    private static final String COMPANY_KEY = "company";
    /**
     * The "dataFields" key holds the column definitions that getDataFields turns into
     * TableColumnJson objects.
     */
    private static final String DATE_FIELDS_KEY = "dataFields";
    private static final String FILTER_KEY = "filterKey";
    private static final String LIMIT_KEY = "limit";
    /**
     * AdvancedContactSearch passes every key in the model to ControlRegistry.setControlValue, so
     * these key strings decide which control receives each value; renaming one changes where its
     * value goes.
     */
    private static final String ACTIVE_ONLY_KEY="ActiveOnly";
    private static final String CSR_KEY="CSR";
    private static final String ACCOUNTING_KEY="Accounting";
    private static final String RMA_KEY="RMA";
    private static final String QUOTER_KEY="Quoter";
    private static final String MANUFACTURER_NAMES_KEY="Manufacturer";
    private static final String CUSTOMER_NAMES_KEY="Customer";
    private static final String ASSIGNED_TO_NAMES_KEY="AssignedTo";
    private static final String CONTACT_ROLE_KEY="ContactRole";
    private static final String SEARCH_TAG_KEY="SearchTags";

    /**
     * This is the caller's object, stored without copying, so changes made by either side are seen
     * by both.
     */
    private JObject json;

    public ContactListingSearchModel(JObject json) {
        this.json = json;
    }

    public String getFirstName() {
        return json.getStringForKey(NAME_KEY);
    }

    public String getMiddleInitial() {
        return json.getStringForKey(MIDDLE_INITIAL_KEY);
    }

    public String getLasttName() {
        return json.getStringForKey(LAST_NAME_KEY);
    }


    public String getCompany() {
        return json.getStringForKey(COMPANY_KEY);
    }

    public String getEmail() {
        return json.getStringForKey(EMAIL_KEY);
    }

    public String getPhoneNumber() {
        return json.getStringForKey(PHONE_NUMBER_KEY);
    }
    public int getLimit() { return json.getIntegerForKey(LIMIT_KEY); }
    public String getFilterKey() { return json.getStringForKey(FILTER_KEY); }
    public Boolean getActiveOnly() { return json.getBooleanForKey(ACTIVE_ONLY_KEY); }
    public Boolean getCSR() { return json.getBooleanForKey(CSR_KEY); }
    public Boolean getAccounting() { return json.getBooleanForKey(ACCOUNTING_KEY); }
    public Boolean getRMA() { return json.getBooleanForKey(RMA_KEY); }
    public Boolean getQuoter() { return json.getBooleanForKey(QUOTER_KEY); }
    public String getManufacturers() { return json.getStringForKey(MANUFACTURER_NAMES_KEY); }
    public String getCustomers() { return json.getStringForKey(CUSTOMER_NAMES_KEY); }
    public String getAssignedTo() { return json.getStringForKey(ASSIGNED_TO_NAMES_KEY); }
    public String getContactRoles() { return json.getStringForKey(CONTACT_ROLE_KEY); }
    /**
     * Each element is an object that AdvancedContactSearch.filterSearchTags reads for "TagKey" and
     * "TagValue".
     */
    public JArray getSearchTags() { return json.getArrayForKey(SEARCH_TAG_KEY); }

    /**
     * Builds one TableColumnJson per element of the "dataFields" array, in array order, looking
     * the array up again on every pass.
     */
    public List<TableColumnJson> getDataFields() {
        List<TableColumnJson> dataFields = new ArrayList<>();
        for (int idx = 0; idx < json.getArrayForKey(DATE_FIELDS_KEY).getSize(); idx++) {
            dataFields.add(new TableColumnJson(json.getArrayForKey(DATE_FIELDS_KEY).getObject(idx)));
        }
        return dataFields;
    }
    /**
     * Parses the serialized text into a new JObject, so callers get a different instance than the
     * one getSearchModel returns.
     */
    public JObject json() throws Exception {
        return new JObject( json.getJSON());
    }
    public JObject getSearchModel() {
        return json;
    }
}
