/*
 * Reports whether the user's global preference allows a default search to run.
 */
package ingen.oasis.manufacturers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class GetCanDoDefaultSearch extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		JObject jReturn = new JObject();
		// The flag is true only when the preference equals "Y", and "Y" is also passed as the
		// fallback argument to get.
		jReturn.set("CanDefaultSearch", context.getUserContext().getGlobalPreferences(null).get("PRELOAD_BUSINESS_ENTITY", "Y").equals("Y"));
		
		return jReturn;
	}

}
