/*
 * Returns the user's last stored listing search under "searchModel". The key is left out when no
 * search is stored or the stored one has no keys, so the client gets an empty object.
 */
package ingen.oasis.users.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.users.listing.ListingPreviousSearch;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class UserListingPreviousSearch extends BaseAxiosApi {

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    JObject jReturn = new JObject();
    JObject jSearchModel = new ListingPreviousSearch().getPreviousSearch(context.getUserContext());
    if(jSearchModel != null && !jSearchModel.getKeys().isEmpty()) {
      jReturn.set("searchModel", jSearchModel);
    }
    return jReturn;
  }
}
