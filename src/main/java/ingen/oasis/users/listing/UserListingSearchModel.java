/*
 * Reads typed search criteria from a client-supplied JObject: user id and name terms, active-only
 * flag, user type, security and access arrays, result limit, filter key and table columns. The
 * search strategies read the criteria through these getters, while json() gives a rebuilt copy and
 * getSearchModel gives the wrapped object itself.
 */
package ingen.oasis.users.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;

public class UserListingSearchModel {

    //                                              Constants
    //-----------------------------------------------------------------------------------------------------------------

    private static final String USERID_KEY      = "userID";
    private static final String FIRST_NAME_KEY  = "firstName";
    private static final String LAST_NAME_KEY   = "lastName";
    private static final String ACTIVE_ONLY     = "activeOnly";
    /**
     * Holds the key "dataFields", whose array getDataFields turns into table columns.
     */
    private static final String DATE_FIELDS_KEY = "dataFields";

    private static final String FILTER_KEY      = "filterKey";

    private static final String LIMIT_KEY ="limit";

    /**
     * These three keys start with a capital letter, so the client JSON must spell them exactly
     * this way.
     */
    private static final String USER_TYPE_KEY = "UserType";
    private static final String SECURITY_KEY = "SecurityValues";
    private static final String ACCESS_KEY = "AccessTypes";

    //                                         Member Variables
    //-----------------------------------------------------------------------------------------------------------------

    private JObject json;

    //                                            Constructor
    //-----------------------------------------------------------------------------------------------------------------

    public UserListingSearchModel(JObject json) {
        this.json = json;
    }

    //                                             Custom API
    //-----------------------------------------------------------------------------------------------------------------



    public String getUserID() {
        return json.getStringForKey(USERID_KEY);
    }
    public String getFirstName() {
        return json.getStringForKey(FIRST_NAME_KEY);
    }
    public String getLastName() {
        return json.getStringForKey(LAST_NAME_KEY);
    }
    public boolean getActiveOnly() {
        return json.getBooleanForKey(ACTIVE_ONLY);
    }

    public String getUserType() { return json.getStringForKey(USER_TYPE_KEY); }
    public JArray getSecurityValues() { return json.getArrayForKey(SECURITY_KEY); }
    public JArray getAccessValues() { return json.getArrayForKey(ACCESS_KEY); }

    public int getLimit(){ return json.getIntegerForKey(LIMIT_KEY); }

    public String getFilterKey() {
        return json.getStringForKey(FILTER_KEY);
    }

    /**
     * Wraps each object of the "dataFields" array in a TableColumnJson, keeping array order; the
     * array is looked up again on every iteration.
     */
    public List<TableColumnJson> getDataFields() {
        List<TableColumnJson> dataFields = new ArrayList<>();
        for (int idx = 0; idx < json.getArrayForKey(DATE_FIELDS_KEY).getSize(); idx++) {
            dataFields.add(new TableColumnJson(json.getArrayForKey(DATE_FIELDS_KEY).getObject(idx)));
        }
        return dataFields;
    }

    /**
     * AdvancedUserSearch iterates the keys of this rebuilt object, not the wrapped one.
     */
    public JObject json() throws Exception {
        return new JObject(this.json.getJSON());
    }

    /**
     * Returns the wrapped JObject itself, so changes made through it are seen by every getter of
     * this model.
     */
    public JObject getSearchModel() {
        return this.json;
    }
}
