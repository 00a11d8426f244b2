/*
 * Returns the search this user last ran in the contact listing, as saved by ContactListingService.
 * The saved model goes under "searchModel" only when it exists and has at least one key; otherwise
 * an empty object comes back.
 */
package ingen.oasis.contacts.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class ContactListingPreviousSearch extends BaseAxiosApi {

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
      throws Exception {

    // A new object is returned rather than the passed-in response, so nothing set on res reaches
    // the caller.
    JObject jReturn = new JObject();
    JObject jSearchModel = new ListingPreviousSearch().getPreviousSearch(context.getUserContext());
    if (jSearchModel != null && !jSearchModel.getKeys().isEmpty()) {
      jReturn.set("searchModel", jSearchModel);
    }
    return jReturn;
  }

}
