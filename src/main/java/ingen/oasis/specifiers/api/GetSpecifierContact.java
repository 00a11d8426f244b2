/*
 * Looks up a specifier's contacts whose names match a query-string name, and returns them as JSON
 * under "contacts". It takes the name and specifierID query parameters, hands them to
 * SearchSpecifierContact.searchByName with 20 as the final argument, and keeps the result order.
 */
package ingen.oasis.specifiers.api;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.specifiers.util.SearchSpecifierContact;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * API which searches a specifier's contacts so we can bring up a list of
 * matching contacts by name.
 *
 */
public class GetSpecifierContact extends BaseAxiosApi {
    private final String CONTACT_NAME_KEY = "name";
    private final String SPECIFIER_ID_KEY = "specifierID";

    @Override
    public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
        String contactName = getQueryParam(context, CONTACT_NAME_KEY);
        // A missing name becomes an empty string before the search; specifierID is passed as-is,
        // even when null.
        contactName = contactName == null ? "" : contactName;
        String specifierID = getQueryParam(context, SPECIFIER_ID_KEY);

        List<ContactJson> contacts = SearchSpecifierContact.searchByName(context.getUserContext(), contactName,
                specifierID, 20);

        JArray contactJsonArray = new JArray();

        for (ContactJson json : contacts) {
            contactJsonArray.add(json.json());
        }

        res.set("contacts", contactJsonArray);

        return res;
    }

}
