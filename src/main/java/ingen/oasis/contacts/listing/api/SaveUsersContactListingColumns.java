/*
 * Saves the user's chosen contact listing columns. The request's "columns" array is turned into
 * TableColumnJson objects in order and handed to ListingColumnPreferences for this user. An empty
 * object is returned, not the passed-in response.
 */
package ingen.oasis.contacts.listing.api;

import ingen.oasis.contacts.listing.ListingColumnPreferences;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveUsersContactListingColumns extends BaseAxiosApi {

  private static final String COLUMNS_KEY = "columns";
  
  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    JObject request = getRequest(req);
    JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);
    List<TableColumnJson> newColumns = new ArrayList<>();
    for (int idx = 0;idx<jsonArr.getSize();idx++)  {
      // Each element is cast to JObject, so a non-object entry fails the whole request before any
      // preferences are stored.
      TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx)); 
      newColumns.add(newColumn);
    }
    new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);
    
    return new JObject();
  }
}
