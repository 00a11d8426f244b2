/*
 * Answers a request with a JSON array, under the key salesAccounts, holding one entry per account
 * returned by the factory's getSalesAccounts for the caller's user context. A blank entry can be
 * placed before them. For each account it looks up a user by the account's ID and fills the entry
 * from that user, or from the account alone when no user is found.
 */
package ingen.oasis.salesaccounts.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.salesaccounts.json.SalesAccountJson;

import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_USERS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class AllSalesAccounts extends BaseAxiosApi {

	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {

		JArray jsonArray = new JArray();
		CHSC_ACCOUNT[] salesAccounts = CHSC_ACCOUNT_Factory.getInstance().getSalesAccounts(context.getUserContext(), true);
		// When emptyEntry is true, an entry with empty ID, name and commission account ID goes
		// first, ahead of every real account.
		boolean bEmptyEntry = req.getBooleanForKey("emptyEntry");

		if (bEmptyEntry) {
			SalesAccountJson json = new SalesAccountJson();

			json.setID("");
			json.setName("");
			json.setCommAccountId("");

			jsonArray.add(json.json());

		}

		for (CHSC_ACCOUNT salesAccount : salesAccounts) {
			SalesAccountJson json = new SalesAccountJson();

			CHSC_USERS user = CHSC_USERS.getUser(context.getUserContext(), salesAccount.getAccountID());

			if(user != null) {
				json.setID(user.getUserID());
				json.setName(user.getFullName());

				// The commission account is looked up first by the user's own account ID.
				CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context.getUserContext(), user.getAccountID());

				if(account != null) {
					json.setCommAccountId(account.getAccountID());
				} else {
					// The second lookup uses the user ID. If neither lookup finds an account, the
					// entry has no commission account ID set.
					account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context.getUserContext(), user.getUserID());

					if(account != null) {
						json.setCommAccountId(account.getAccountID());
					}
				}
			} else {
				// With no matching user, the account ID fills both the ID and the name, and no
				// commission account ID is set.
				json.setID(salesAccount.getAccountID());
				json.setName(salesAccount.getAccountID());
			}

			jsonArray.add(json.json());
		}

		res.set("salesAccounts", jsonArray);
		return res;
	}
}
