/*
 * Returns up to 20 contacts matching the name query parameter as foundContacts, optionally limited
 * to one company given by companyID and companyType. process picks a contacts factory query by
 * company type or, without a company, searches similar active contacts. getContactJsonArray then
 * converts each contact through PhoneCallContactFactory into JSON.
 */
package ingen.oasis.conversations.apis.phonecall;

import ingen.oasis.conversations.model.phonecall.ContactJson;
import ingen.oasis.conversations.model.phonecall.PhoneCallContactFactory;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * This returns a list of contacts to the user for adding to a phonecall
 * 
 */
public class SearchContactByName extends BaseAxiosApi {
    
    /**
     * Query parameter names for the search text and the optional company filter.
     */
    private final String NAME_KEY = "name";
    private final String COMPANYID_KEY = "companyID";
    private final String COMPANYTYPE_KEY = "companyType";
    
    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject response, JObject request, MimeMessage mm) throws Exception {
        String name = getName(ctx);
        String companyID = getCompanyID(ctx);
        String companyType = getCompanyType(ctx);
        
        try {
            // A blank name skips the search, leaving foundContacts absent from the response.
            if (!NString.isBlank(name)) {
                CHSC_CONTACTS[] contacts = null;
                
                if (!NString.blank(companyID)) {
                    // Only Customer, Manufacturer and Representative select a query; any other
                    // type leaves contacts null, which gives an empty foundContacts array.
                    switch (companyType) {
                        case "Customer" -> {
                            contacts = CHSC_CONTACTS_Factory.getInstance().getCustomerContacts(ctx.getUserContext(), companyID, name, false);
                        }
                        case "Manufacturer" -> {
                            contacts = CHSC_CONTACTS_Factory.getInstance().getManufacturerContacts(ctx.getUserContext(), companyID, name, false);
                        }
                        case "Representative" -> {
                            contacts = CHSC_CONTACTS_Factory.getInstance().getRepresentativeContacts(ctx.getUserContext(), companyID, name);
                        }
                    }
                } else {
                    // Without a company id, the search covers similar active contacts regardless
                    // of company.
                    contacts = CHSC_CONTACTS_Factory.getInstance().getSimilarActiveContacts(ctx.getUserContext(), name, null);
                }

                JArray foundContacts = getContactJsonArray(ctx.getUserContext(), contacts);
                response.set("foundContacts", foundContacts);
            }
        } catch (Exception ex) {
            Debug.getInstance().log("Could not find any contacts");
            Debug.getInstance().log(ex);
            response.set("error", "Could not find any contacts");
        }
            
        return response;
    }
    
    private JArray getContactJsonArray(UserContext context, CHSC_CONTACTS[] contacts) throws Exception {
        JArray foundContacts = new JArray();
        
        if (contacts != null) {
            // Only the first 20 contacts, in the order the factory returned them, are converted; a
            // null array gives an empty result.
            for (int index=0;index < 20 && index < contacts.length;index++) {
                CHSC_CONTACTS contactDbo = contacts[index];

                ContactJson contactJson = PhoneCallContactFactory.getInstance().get(context, contactDbo);
                
                foundContacts.add(new JObject(contactJson.toJsonString()));
            }
        }
        
        return foundContacts;
    }
    
    private String getName(APIContext ctx) {
        return getQueryParam(ctx, NAME_KEY);
    }
    
    private String getCompanyID(APIContext ctx) {
        return getQueryParam(ctx, COMPANYID_KEY);
    }
    
    private String getCompanyType(APIContext ctx) {
        return getQueryParam(ctx, COMPANYTYPE_KEY);
    }
}
