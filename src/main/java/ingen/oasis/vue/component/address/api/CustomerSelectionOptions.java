/*
 * Returns the search categories offered by AnyWrapperFactory as a string array under
 * "SelectOptions", in the factory's order. The response is a new object, and the one passed in is
 * ignored. There is no try/catch, so a failure in the factory reaches the caller directly.
 */
package ingen.oasis.vue.component.address.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.supervisor.dlg.business.AnyWrapperFactory;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class CustomerSelectionOptions extends BaseAxiosApi {

  @Override
  public JObject process(APIContext ctx,
                         IMonitor mon,
                         JObject jResponse,
                         JObject jRequest,
                         MimeMessage mm
  ) throws Exception {

    JObject response = new JObject();
    JArray alOptions = new JArray();
    // No role is given, since only the category list is read from the factory.
    AnyWrapperFactory fact = new AnyWrapperFactory(
                                         ctx.getUserContext(),
                                         ctx.getUserContext().getAssignedTerritoryID(),
                                    null );
    String [] strs = fact.getSearchCategories();

    // A null category array gives an empty SelectOptions array instead of an error.
    if(strs != null) for(String strCategory: strs) {
      alOptions.add(strCategory);
    }

    response.set("SelectOptions", alOptions);

      return response;
  }

}
