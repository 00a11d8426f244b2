/*
 * Tells the client whether it may run a customer search automatically, based on the global
 * PRELOAD_BUSINESS_ENTITY preference.
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class GetCanDoDefaultSearch extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
			throws Exception {

		JObject jReturn = new JObject();
		// A missing preference counts as Y, so the answer is true unless the preference is set to
		// something else.
		jReturn.set("CanDefaultSearch",
				context.getUserContext().getGlobalPreferences(null).get("PRELOAD_BUSINESS_ENTITY", "Y").equals("Y"));
		return jReturn;
	}

}
