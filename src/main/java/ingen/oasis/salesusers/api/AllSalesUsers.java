/*
 * Returns every sales user as a JSON entry with ID, full name and commission account ID, placed
 * under "salesUsers" in the response.
 */
package ingen.oasis.salesusers.api;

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
import norian.util.Debug;

public class AllSalesUsers extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {

		JArray jsonArray 			= new JArray();
		CHSC_USERS[] 	salesUsers  = CHSC_USERS.getSalesUsers(context.getUserContext());
		// When emptyEntry is true, a first entry with all three fields blank is added ahead of the
		// users.
		boolean bEmptyEntry 		= req.getBooleanForKey("emptyEntry");
		
		if (bEmptyEntry) {
			SalesAccountJson json = new SalesAccountJson();
			json.setID("");
			json.setName("");
			json.setCommAccountId("");	
			jsonArray.add(json.json());
		}		
		// nCount follows the position in salesUsers, null entries included, for the log message.
		int nCount = 0;
		for (CHSC_USERS user : salesUsers) {

			SalesAccountJson json = new SalesAccountJson();
			if (user != null) {
				json.setID(user.getUserID());
				json.setName(user.getFullName());
				// The commission account comes from the user's account ID; if that finds nothing,
				// an account whose ID equals the user ID is tried, and if neither exists the field
				// stays unset.
				CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context.getUserContext(), user.getAccountID());
				
				if (account != null) {
					json.setCommAccountId(account.getAccountID());
				} else {
					//use the user to get account
					account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context.getUserContext(), user.getUserID());
					if (account != null) {
						json.setCommAccountId(account.getAccountID());
					}
					
				}
			} else {
				// A null user still yields an entry with nothing set, so the array keeps one entry
				// per user slot.
				Debug.getInstance().log("Error getting user #" + nCount + " when trying to get all sales users.");
			}
			jsonArray.add(json.json());
			nCount++;
		}
		
		res.set("salesUsers", jsonArray);		


		return res;
	}


}
