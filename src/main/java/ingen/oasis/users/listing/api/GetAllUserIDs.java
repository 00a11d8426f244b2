/*
 * Builds a value/text option list of active user IDs and puts it on the incoming response under
 * "userIDs". Each entry uses the user ID as both its value and its text.
 */
package ingen.oasis.users.listing.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_USERS;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;

public class GetAllUserIDs extends BaseAxiosApi {
  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    CHSC_USERS[] allUsers = CHSC_USERS.getActiveUsers(context.getUserContext());
    JArray useridsJson = new JArray();
    // A blank first entry lets the list start with an empty choice, so one active user gives two
    // entries.
    JObject jblank = new JObject();
    jblank.set("value", "");
    jblank.set("text", "");
    useridsJson.add(jblank);
    for (CHSC_USERS user : allUsers){
      JObject json = new JObject();
      json.set("value", user.getUserID());
      json.set("text", user.getUserID());
      useridsJson.add(json);
    }
    res.set("userIDs", useridsJson);
    return res;
  }
}
