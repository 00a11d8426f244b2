/*
 * Answers a name lookup by gathering active contacts and then active users whose names resemble
 * the name query parameter into one foundContacts array. Users carry "-1" for both IDs, so callers
 * can tell them apart from contacts.
 */
package ingen.oasis.contacts.awi.api;

import ingen.oasis.contacts.json.ContactJson;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.supervisor.CHSC_USERS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ContactAndUserByName extends BaseAxiosApi
{

	private static final String NAME_KEY = "name";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage minme) throws Exception {
		JArray found = new JArray();
		String name = getQueryParam(context, NAME_KEY);
		// A blank name returns an empty foundContacts array without querying.
		if (NString.isBlank(name)) {
			res.set("foundContacts", found);
			return res;
		}
		CHSC_CONTACTS[] cnts = CHSC_CONTACTS_Factory.getInstance().getSimilarActiveContacts(context.getUserContext(),
				name, null);
		for (CHSC_CONTACTS cnt : cnts) {
			ContactJson json = new ContactJson();
			json.setCompanyName(cnt.getCompanyName(context.getUserContext()));
			json.setEmail(cnt.getEMailAddress());
			json.setName(cnt.getFullName());
			json.setCustomerID(cnt.getDistributorID());
			json.setDBID(cnt.getDBID());
			found.add(json.json());
		}
		CHSC_USERS[] users = CHSC_USERS.getSimilarActiveUsers(context.getUserContext(), name);
		for (CHSC_USERS user : users) {
			ContactJson json = new ContactJson();
			json.setCompanyName(user.getCompanyName());
			json.setEmail(user.getEMail());
			json.setName(user.getFullName());
			json.setCustomerID("-1");
			json.setDBID("-1");
			found.add(json.json());
		}
		// A free-form entry echoing the typed name as both name and email is appended when there
		// are five or fewer matches: 3 contacts and 2 users give 6 entries, while 6 matches get no
		// such entry.
		if (found.getSize() <= 5) {
			ContactJson json = new ContactJson();
			json.setCompanyName("***freeform***");
			json.setEmail(name);
			json.setName(name);
			json.setCustomerID("-1");
			json.setDBID("-1");
			found.add(json.json());
		}
		res.set("foundContacts", found);
		return res;
	
	}
}
