/*
 * Read-only view over the listing request JSON, with accessors for fixed key names. Most getters
 * return the raw string for their key. A few derive values: the sample kit ID is parsed, with -1
 * when blank; the return-by dates are joined as "start:end"; data fields are wrapped as column
 * definitions; and json() returns a new object rebuilt from the JSON text.
 */
package ingen.oasis.samples.listing;

import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JObject;
import norian.util.NString;

public class SamplesListingSearchModel {
    public static final String PART_NUMBER_KEY = "partNumber";
    public static final String TAG_NUMBER_KEY = "tagNumber";
    public static final String DESCRIPTION_KEY = "description";
    public static final String SAMPLE_KIT_ID_KEY = "sampleKitID";
    public static final String RETURN_BY_DATE_KEY = "returnByDate";
    public static final String CHECKED_OUT_KEY = "checkedOut";
    public static final String CHECKED_OUT_BY_KEY = "checkedOutBy";
    public static final String WORKGROUP_KEY = "workgroup";
    
    

    
    /**
     * These keys are read only through the accessors in this class.
     */
    private static final String MANUFACTURER_NAMES_KEY = "manufacturer";
    private static final String CUSTOMER_NAMES_KEY = "customer";
    private static final String DATE_FIELDS_KEY = "dataFields";
    private static final String FILTER_KEY = "filterKey";
    private static final String LIMIT_KEY = "limit";
    
    
    
    /**
     * The JSON passed to the constructor is kept as is, not copied.
     */
    private JObject json;
    
    public SamplesListingSearchModel(JObject json) {
        this.json = json;
    }
    
    public int getLimit() { return json.getIntegerForKey(LIMIT_KEY); }
    public String getFilterKey() { return json.getStringForKey(FILTER_KEY); }
    public String getManufacturers() { return json.getStringForKey(MANUFACTURER_NAMES_KEY); }
    public String getCustomers() { return json.getStringForKey(CUSTOMER_NAMES_KEY); }
    
    /**
     * Each element of the "dataFields" array becomes a TableColumnJson, in array order.
     */
    public List<TableColumnJson> getDataFields() {
        List<TableColumnJson> dataFields = new ArrayList<>();
        for(int idx = 0; idx < json.getArrayForKey(DATE_FIELDS_KEY).getSize(); idx++) {
            dataFields.add(new TableColumnJson(json.getArrayForKey(DATE_FIELDS_KEY).getObject(idx)));
        }
        return dataFields;
    }
    
    /**
     * The object is rebuilt from the serialised text, so callers that walk its keys work on a
     * separate object.
     */
    public JObject json() throws Exception { return new JObject(json.getJSON()); }
    public String getPartNumber() { return json.getStringForKey(PART_NUMBER_KEY); }
    public String getTagNumber() { return json.getStringForKey(TAG_NUMBER_KEY); }
    public String getDescription() { return json.getStringForKey(DESCRIPTION_KEY); }
    
    /**
     * -1 means no kit ID was given. Example: "42" gives 42.
     */
    public int getSampleKitID() { 
        int nSampleKitID = -1;
        String strSampleKit = json.getStringForKey(SAMPLE_KIT_ID_KEY);
        if(!NString.isBlank(strSampleKit)){
            nSampleKitID = norian.math.Integer.parse(strSampleKit);
        }
        return nSampleKitID;
    }
    /**
     * Requires a "returnByDate" object. A blank part becomes empty, so a start with no end gives
     * "start:" and two blanks give ":".
     */
    public String getReturnByDate() {
        JObject dateJson = json.getObjectForKey(RETURN_BY_DATE_KEY);
        StringBuilder originalBidDate = new StringBuilder();
        String startDate = NString.isBlank(dateJson.getStringForKey("startDate")) ? "" : dateJson.getStringForKey("startDate");
        originalBidDate.append(startDate);
        originalBidDate.append(":");
        String endDate = NString.isBlank(dateJson.getStringForKey("endDate")) ? "" : dateJson.getStringForKey("endDate");
        originalBidDate.append(endDate);
        return originalBidDate.toString();
    }
    public String getCheckedOut() { return json.getStringForKey(CHECKED_OUT_KEY); }
    public String getCheckedOutBy() { return json.getStringForKey(CHECKED_OUT_BY_KEY); }
    public String getWorkgroups() { return json.getStringForKey(WORKGROUP_KEY); }
}
