/*
 * Looks up users matching the request's "Pattern" with a trailing wildcard and returns their full
 * names under "Matching", with "Count" giving the array size. A blank pattern returns an empty
 * list plus an Error.
 */
package ingen.oasis.core.awi.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;

import istad.chs.supervisor.CHSC_USERS;

import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class GetUserName implements IProcessAPI {

	private static final int MAX_RETURN = 100;


	@Override
	public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
		JObject jo = new JObject();
		JArray jaMatching = new JArray();
		jo.set("Matching", jaMatching);
		String strPattern = jRequest.getStringForKey("Pattern");
		if (NString.blank(strPattern)) {
			jo.set("Error", "Pattern is required");
		}
		else {
			// The appended wildcard widens the search, so "Smi" becomes "Smi%".
			strPattern = strPattern + "%";
			int nMax = jRequest.getIntegerForKey("MaxReturn");
			// Out-of-range limits fall back to the cap, so a MaxReturn of 500 or of -1 both become
			// 100.
			if (nMax < 0 || nMax > MAX_RETURN) {
				nMax = MAX_RETURN;
			}
			process(ctx, jaMatching, null, strPattern, nMax);
		}		
		jo.set("Count", jaMatching.getSize());
		return jo; 
		
	}
	
	public void process(APIContext ctx, JArray jaMatching, String strManufacturerID, String strPattern, int nMax) throws Exception {
		List<CHSC_USERS> users = CHSC_USERS.getUsersLike(ctx.getUserContext(), strPattern);
		if (users != null) {
			// The limit is checked against the array's current size, so items already in a
			// caller's array count toward it.
			for (int n = 0; (n < users.size() && jaMatching.getSize() <= nMax); n++) {
				JObject joItem = new JObject();
				jaMatching.add(joItem);
				joItem.set("UserName", users.get(n).getFullName());
			}
		}		
	}
	
}
