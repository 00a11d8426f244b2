/*
 * Routes a contact listing request to one of six listing APIs, chosen by the "api" query
 * parameter. Each case builds a new handler and passes it the same context, monitor, request and
 * MIME message. The object that handler returns becomes this method's result. A blank parameter,
 * or a name that matches no case, throws an exception instead of returning a response.
 */
package ingen.oasis.contacts.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class ContactListingHandler extends BaseAxiosApi {

  private static final String API_KEY = "api";

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm)
      throws Exception {

    String strAPI = getAPI(ctx);
    if (!NString.blank(strAPI)) {
      switch (strAPI) {
        case "ContactListingService":
          ContactListingService service = new ContactListingService();
          // The response is replaced by what the handler returns, so a handler that builds its own
          // object decides what the caller gets.
          jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
          break;
        
        case "SaveUsersContactListingColumns":
          SaveUsersContactListingColumns saveUsers = new SaveUsersContactListingColumns();
          jResponse = saveUsers.process(ctx, mon, jResponse, jRequest, mm);
          break;
        
        case "UsersContactListingColumns":
          UsersContactListingColumns columns = new UsersContactListingColumns();
          jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
          break;

        case "ContactListingColumns":
          ContactListingColumns listCols = new ContactListingColumns();
          jResponse = listCols.process(ctx, mon, jResponse, jRequest, mm);
          break;
        
        case "ContactListingSearchTags":
          ContactListingSearchTags tags = new ContactListingSearchTags();
          jResponse = tags.process(ctx, mon, jResponse, jRequest, mm);
          break;

        case "ContactListingPreviousSearch":
          ContactListingPreviousSearch prevSearch = new ContactListingPreviousSearch();
          jResponse = prevSearch.process(ctx, mon, jRequest, jRequest, mm);
          break;

        default:
          // Names are matched exactly and with case, so for example "contactlistingservice" ends
          // up here.
          throw new Exception("No api available for " + strAPI);
      }
    } else {
      throw new Exception("Must provide api parameter");
    }
    return jResponse;

  }

  /**
   * Get the API for handling the request.
   *
   * @param ctx the API context.
   * @return the API
   */
  public String getAPI(APIContext ctx) {
    // Reads the "api" value from the request's query parameters through the base class.
    return getQueryParam(ctx, API_KEY);
  }
}
