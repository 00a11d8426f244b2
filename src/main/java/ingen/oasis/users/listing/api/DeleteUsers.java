/*
 * Deletes each user row picked in the listing. Every entry in "allSelectedRows" carries a "uri"
 * that is resolved to its database object, and only objects that are users get deleted, with a
 * commit after each one. A failure on one entry is logged and the loop moves on to the next. The
 * caller always gets an empty object back, so it cannot see which deletes failed.
 */
package ingen.oasis.users.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;

public class DeleteUsers extends BaseAxiosApi {
  private static final String SELECTED_USERS = "allSelectedRows";

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    JObject request = getRequest(req);
    JArray jsonArr = request.getArrayForKey(SELECTED_USERS);
    for (int idx = 0; idx < jsonArr.getSize(); idx++) {
      JObject jUser = jsonArr.getObject(idx);
      String strURI = jUser.getStringForKey("uri");
      URIToObject uto = new URIToObject(strURI);
      try {
        DBObject dbo = uto.getFirstTransactionDBO(context.getUserContext());
        // Objects of any other type are skipped without a message.
        if (dbo != null && dbo instanceof CHSC_USERS) {
          CHSC_USERS user = (CHSC_USERS) dbo;
          user.delete(context.getConnection());
          context.getUserContext().commit();
        }
      } catch (Exception ex) {
        Debug.getInstance().log(ex);
      }
    }
    return new JObject();
  }
}
