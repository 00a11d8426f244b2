/*
 * Replaces a user's saved column choices for the opportunity account listing with the list sent in
 * the request's columns array. Each array element becomes a TableColumnJson in array order, and
 * the whole list goes to ListingColumnPreferences.setPreferences in one call, which
 * OpportunityUserColumns later reads back.
 */
package ingen.oasis.salesaccounts.vue.opportunity.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.table.TableColumnJson;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class SaveOpportunityColumns extends BaseAxiosApi {
  private static final String COLUMNS_KEY = "columns";

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime)
      throws Exception {
    // The columns array is read from the object getRequest returns, not from req directly.
    JObject request = this.getRequest(req);

    JArray jsonArr = request.getArrayForKey(COLUMNS_KEY);
    List<TableColumnJson> newColumns = new ArrayList<>();
    for (int idx = 0; idx < jsonArr.getSize(); idx++) {
      // Each element must be a JObject. Any other element makes the cast throw ClassCastException,
      // and because setPreferences runs only after the loop, nothing is saved in that case.
      TableColumnJson newColumn = new TableColumnJson((JObject) jsonArr.get(idx));
      newColumns.add(newColumn);
    }

    new ListingColumnPreferences().setPreferences(context.getUserContext(), newColumns);

    // An empty object is returned instead of res, so the caller gets no confirmation fields.
    return new JObject();
  }

}
