/*
 * Routes an address-component request to one of four handlers, chosen by the "api" query
 * parameter. The same context, monitor, request, response and MIME message are passed straight
 * through. The object the handler returns becomes the result, and it may be a new object rather
 * than the response passed in. A blank or unrecognised api name throws instead of returning a
 * response.
 */
package ingen.oasis.vue.component.address.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class AddressAPIHandler extends BaseAxiosApi {

  /**
   * Holds the name of the query parameter that selects the handler.
   */
  private String API_KEY = "api";

  @Override
  public JObject process(APIContext ctx,
                         IMonitor mon,
                         JObject jResponse,
                         JObject jRequest,
                         MimeMessage mm
  ) throws Exception {

    String strAPI = getAPI(ctx);
    if(!NString.blank(strAPI)) {
      // Names must match exactly, since a Java string switch is case-sensitive. Each handler is
      // created fresh per call, so nothing is carried between requests.
      switch (strAPI) {
        case "CustomerSelection":
          CustomerSelection custSelect = new CustomerSelection();
          jResponse = custSelect.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "CustomerSelectionOptions":
          CustomerSelectionOptions custOptions = new CustomerSelectionOptions();
          jResponse = custOptions.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "ContactSelection":
          ContactSelection contSelect = new ContactSelection();
          jResponse = contSelect.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "OurAddressData":
          OurAddressData ourAdd = new OurAddressData();
          jResponse = ourAdd.process(ctx, mon, jResponse, jRequest, mm);
          break;
        // An unknown name such as "contactselection" ends up here and fails the whole request.
        default:
          throw new Exception("No api available for " + strAPI);
      }
    }else{
      throw new Exception("Must provide api parameter");
    }
    return jResponse;

  }

  /**
   * Returns the raw value of the "api" query parameter, which the dispatcher checks for blankness.
   */
  public String getAPI(APIContext ctx){
    return getQueryParam(ctx, API_KEY);
  }
}
