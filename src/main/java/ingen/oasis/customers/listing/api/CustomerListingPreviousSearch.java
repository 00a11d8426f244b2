/*
 * Returns the last customer search the current user ran, as stored by CustomerListingService, so
 * the client can restore that search.
 */
package ingen.oasis.customers.listing.api;

import ingen.oasis.customers.listing.ListingPreviousSearch;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class CustomerListingPreviousSearch extends BaseAxiosApi {

	public CustomerListingPreviousSearch() {
		super();
	}

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req,
			MimeMessage mime) throws Exception {
		
		// A new object is returned instead of the passed response, so the reply holds only this
		// result.
		JObject jReturn = new JObject();
		
		JObject jSearchModel = new ListingPreviousSearch().getPreviousSearch(context.getUserContext());
		// With no saved search, or an empty one, the reply is an empty object without a
		// searchModel key.
		if (jSearchModel != null && !jSearchModel.getKeys().isEmpty()) {
			jReturn.set("searchModel", jSearchModel);
		}

		return jReturn;
	}

}
