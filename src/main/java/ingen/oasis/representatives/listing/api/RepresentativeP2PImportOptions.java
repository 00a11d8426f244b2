package ingen.oasis.representatives.listing.api;

import ingen.oasis.core.awi.nww.api.MultiSelectJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.lm.CustomerLookupAPI;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

/**
 * Returns a JSON Object holding the import options under "ImportOptions".<br/>
 * Each option features the name that will be listed in a drop-down.<br/>
 * Each option also features the ID for that option.<br/>
 */
public class RepresentativeP2PImportOptions extends BaseAxiosApi {

    /**
     * Need a normal default constructor
     */
    public RepresentativeP2PImportOptions(){
        super();
    }

    /**
     * Builds the list of import options from the active customers
     */
    @Override
    public JObject process (APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {  
        JArray jsonArr = new JArray();
        // Instantiate a new CustomerLookupAPI and get the Active Customers from it
        CustomerLookupAPI lookup = new CustomerLookupAPI();
        JArray jActiveCustomers = lookup.getActiveCustomers();

        // From this we care about the Name, the Role and the CustomerID
        for (int nCustomer = 0; nCustomer < jActiveCustomers.getSize(); nCustomer++) {
            JObject joCustomer = jActiveCustomers.getObject(nCustomer);
            MultiSelectJson rep = new MultiSelectJson();

            // A customer with a blank Role is listed by name alone; otherwise the role follows in
            // brackets, e.g. "Smith (Buyer)".
            String strName = joCustomer.getStringForKey("Name");
                if(!NString.isBlank(joCustomer.getStringForKey("Role"))){
                    strName = strName + " (" + joCustomer.getStringForKey("Role") + ")";
                }
                
            rep.setDisplayValue(strName);
            // The ID sent back on selection is the CustomerID, not the displayed text, so two
            // customers with the same name and role stay distinct.
            rep.setID(joCustomer.getStringForKey("CustomerID"));

            jsonArr.add(rep.json());
        }

        // Always set, so a client sees an empty array rather than a missing key when there are no
        // active customers.
        res.set("ImportOptions", jsonArr);
        return res;
    }
}
