/*
 * Routes a user listing request to one handler, chosen by the "api" query parameter. A new handler
 * is made for each call and gets the same context, monitor, response, request and message.
 * Whatever object that handler returns becomes this method's result. A blank parameter or a name
 * no case matches throws, and the unmatched name appears in the message.
 */
package ingen.oasis.users.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.NString;

public class UserListingHandler extends BaseAxiosApi {

  /**
   * Name of the query parameter that picks the handler.
   */
  private String API_KEY = "api";

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {

    String strAPI = getAPI(ctx);
    if(!NString.blank(strAPI)){
      // The match is exact and case-sensitive, so "deleteusers" falls to the default and throws.
      switch (strAPI) {
        case "UserListingService":
          UserListingService service = new UserListingService();
          // Some handlers fill in and return the response they are given, while others return a
          // new object. DeleteUsers, for one, replaces the response with an empty object.
          jResponse = service.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "SaveUserListingColumns":
          SaveUserListingColumns save = new SaveUserListingColumns();
          jResponse = save.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "UserListingPreviousSearch":
          UserListingPreviousSearch previous = new UserListingPreviousSearch();
          jResponse = previous.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "DeleteUsers":
          DeleteUsers delete = new DeleteUsers();
          jResponse = delete.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "LockUsers":
          LockUsers lock = new LockUsers();
          jResponse = lock.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "UnlockUsers":
          UnlockUsers unlock = new UnlockUsers();
          jResponse = unlock.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "UserListingUserColumns":
          UserListingUserColumns userColumns = new UserListingUserColumns();
          jResponse = userColumns.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "UserListingColumns":
          UserListingColumns columns = new UserListingColumns();
          jResponse = columns.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "UserSecurityValues":
          UserSecurityValues security = new UserSecurityValues ();
          jResponse = security.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "GetAllUserIDs":
          GetAllUserIDs allIDs = new GetAllUserIDs ();
          jResponse = allIDs.process(ctx, mon, jResponse, jRequest, mm);
          break;
        case "CopyUserSettings":
          CopyUserSettings copySettings = new CopyUserSettings ();
          jResponse = copySettings.process(ctx, mon, jResponse, jRequest, mm);
          break;
        default:
          throw new Exception("No api available for " + strAPI);
      }
    } else {
      throw new Exception("Must provide api parameter");
    }

    return jResponse;
  }
  /**
   * Reads the value of the "api" query parameter from the context.
   */
  public String getAPI(APIContext ctx) {
    return getQueryParam(ctx, API_KEY);
  }
}
