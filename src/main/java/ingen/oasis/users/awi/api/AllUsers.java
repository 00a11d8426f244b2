/*
 * Answers an API request with a "users" JSON array holding each user's id, name and display id.
 */
package ingen.oasis.users.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.users.json.UserJson;

import istad.chs.supervisor.CHSC_USERS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

/**
 * Lists the active users, optionally preceded by an empty entry.
 *
 */
public class AllUsers extends BaseAxiosApi {


	@Override
	public JObject process(APIContext context,IMonitor mon,JObject res,JObject req,MimeMessage mime) throws Exception {
		JArray jsonArray = new JArray();
		CHSC_USERS[] users = CHSC_USERS.getActiveUsers(context.getUserContext());
		// When the request sets emptyEntry, a first entry with all three fields set to "" is
		// added, giving a selector a blank choice.
		boolean bEmptyEntry = req.getBooleanForKey("emptyEntry");
		if(bEmptyEntry)
		{
			UserJson json = new UserJson();
			json.setID("");
			json.setName("");
			json.setDisplayID("");
			jsonArray.add(json.json());
		} 
		for(CHSC_USERS user : users)
		{
			UserJson json = new UserJson();
			json.setID(user.getUserID());
			json.setName(user.getFullName());
			json.setDisplayID(user.getDisplayID());
			jsonArray.add(json.json());
		}
		res.set("users",jsonArray);
		return res;
	}

}
