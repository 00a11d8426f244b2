/*
 * Returns the user's last stored listing search under "searchModel", or an empty object when none
 * is stored.
 */
package ingen.oasis.manufacturers.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.manufacturers.listing.ListingPreviousSearch;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class ManufacturerListingPreviousSearch extends BaseAxiosApi {

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		JObject jReturn = new JObject();
		
		JObject jSearchModel = new ListingPreviousSearch().getPreviousSearch(context.getUserContext());
		// A null or key-less stored search leaves the reply empty, so callers must test for the
		// key rather than for an empty model.
		if (jSearchModel != null && !jSearchModel.getKeys().isEmpty()) {
			jReturn.set("searchModel", jSearchModel);
		}
		
		return jReturn;
	}

}
