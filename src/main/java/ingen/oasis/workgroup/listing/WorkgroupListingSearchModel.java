/*
 * A read-only view over the listing request JSON. Each getter looks up one fixed key in the
 * wrapped object on every call, so nothing is cached. The getters are named after the key
 * constants, not after the values they return. json() returns a new JObject built from the wrapped
 * object's getJSON() output, which AdvancedWorkgroupSearch walks key by key.
 */
package ingen.oasis.workgroup.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public class WorkgroupListingSearchModel {
    /**
     * Key names are exact, case-sensitive lookups into the request object, and their
     * capitalisation varies from key to key.
     */
    private static final String WORKGROUPID_KEY = "WorkgroupID";

    private static final String WORKGROUP_NAME_KEY = "workgroupName";

    private static final String DATA_FIELDS_KEY = "dataFields";

    private static final String FILTER_KEY = "filterKey";

    private static final String ACTIVE_KEY = "activeOnly";

    private static final String LIMIT_KEY = "limit";

    private static final String LOCATION_ID_KEY = "LocationID";

    private static final String DEPARTMENT_ID_KEY = "DepartmentID";

    private static final String PHONE_NUMBER_KEY = "PhoneNumber";

    private static final String EMAIL_KEY = "Email";

    private static final String COMMISSION_ACCOUNT_KEY = "CommissionAccounts";

    /**
     * The object is stored as given, so any change the caller makes to it later shows through the
     * getters.
     */
    private JObject json;

    public WorkgroupListingSearchModel(JObject json) {
        this.json = json;
    }

    public List<TableColumnJson> getDataFields() {
        List<TableColumnJson> dataFields = new ArrayList<>();
        // The array is looked up again on each pass, and each element becomes one TableColumnJson
        // in request order.
        for (int idx=0; idx < json.getArrayForKey(DATA_FIELDS_KEY).getSize(); idx++) {
            dataFields.add(new TableColumnJson(json.getArrayForKey(DATA_FIELDS_KEY).getObject(idx)));
        }

        return dataFields;
    }

    public String getWORKGROUPID_KEY() {
        return json.getStringForKey(WORKGROUPID_KEY);
    }

    public String getWORKGROUP_NAME_KEY() {
        return json.getStringForKey(WORKGROUP_NAME_KEY);
    }

    /**
     * Reads "activeOnly" as a boolean.
     */
    public boolean getActiveOnly() {
        return json.getBooleanForKey(ACTIVE_KEY);
    }

    public String getDATA_FIELDS_KEY() {
        return json.getStringForKey(DATA_FIELDS_KEY);
    }

    public String getFILTER_KEY() {
        return json.getStringForKey(FILTER_KEY);
    }

    /**
     * The limit comes back as the raw string and is not parsed here.
     */
    public String getLIMIT_KEY() {
        return json.getStringForKey(LIMIT_KEY);
    }

    public String getLOCATION_ID_KEY() {
        return json.getStringForKey(LOCATION_ID_KEY);
    }

    public String getDEPARTMENT_ID_KEY() {
        return json.getStringForKey(DEPARTMENT_ID_KEY);
    }

    public String getPHONE_NUMBER_KEY() {
        return json.getStringForKey(PHONE_NUMBER_KEY);
    }

    public String getEMAIL_KEY() {
        return json.getStringForKey(EMAIL_KEY);
    }

    /**
     * Unlike the other getters, this one returns the commission accounts as an array.
     */
    public JArray getCOMMISSION_ACCOUNT_KEY() {
        return json.getArrayForKey(COMMISSION_ACCOUNT_KEY);
    }

    public JObject json() throws Exception {
        return new JObject(json.getJSON());
    }
}
