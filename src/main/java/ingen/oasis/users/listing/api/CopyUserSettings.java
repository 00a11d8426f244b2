/*
 * Copies selected settings from one template user onto a list of target users, with each kind of
 * setting chosen by a flag in the request's "copyData" object. The template and targets are loaded
 * first, then each target has its rows replaced: security tokens, system preferences, legacy
 * preferences, or any mix of these. A commit follows each target. The response always holds
 * "Updated", which is true whenever "copyData" was present, even if the copy failed. A failure
 * also puts its stack trace under "ErrorMessage".
 */
package ingen.oasis.users.listing.api;

import ingen.oasis.core.preferences.OASIS_PREFERENCES;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTOKENS;

import java.sql.Statement;
import java.util.ArrayList;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

public class CopyUserSettings extends BaseAxiosApi {

  /**
   * Request key for the object holding "copyFromUser", "copyToUsers" and the three copy flags;
   * without it nothing is read and "Updated" is false.
   */
  private static final String COPYDATA_KEY = "copyData";

  @Override
  public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    JObject request = getRequest(req);
    JObject jReturn = new JObject();
    boolean bUpdated = false;
    JObject jCopyData = request.getObjectForKey(COPYDATA_KEY);
    if(jCopyData != null) {
      try {
        // When this lookup gives null, the target list is still built but the copy loop below
        // never runs.
        CHSC_USERS userTemplate = CHSC_USERS.getUser(context.getUserContext(), jCopyData.getStringForKey("copyFromUser"));
        ArrayList<CHSC_USERS> alUsers = new ArrayList<>();
        JArray jUsers = jCopyData.getArrayAtPath("copyToUsers");
        boolean bSecurity  = jCopyData.getBooleanForKey("copySecurity");
        boolean bPreferences  = jCopyData.getBooleanForKey("copyPreferences");
        boolean bLegacyPreferences  = jCopyData.getBooleanForKey("copyLegacyPreferences");
        for (int nUser = 0; nUser < jUsers.getSize(); nUser++) {
          JObject jUser = jUsers.getObject(nUser);
          // Entries with a blank "id" are skipped, and ids that find no user are dropped, so the
          // target list may be shorter than the request array.
          if(!NString.blank(jUser.getStringForKey("id"))) {
            CHSC_USERS user = CHSC_USERS.getUser(context.getUserContext(), jUser.getStringForKey("id"));
            if (user != null) {
              alUsers.add(user);
            }
          }
        }  //end of for loop
        if (userTemplate != null) {
          for (CHSC_USERS user :alUsers) {
            // Each target gets its own statement, which the try-with-resources closes after that
            // user's commit; an exception leaves the loop, and targets already committed keep
            // their copies.
            try (Statement stmt = context.getConnection().createStatement()) {
            // Security is replaced, not merged: every token row of the target is deleted, then
            // each template token is inserted again under the target's user ID.
            if (bSecurity) {
              //  Copy the security
              CHSC_USERTOKENS[] tokens = CHSC_USERTOKENS.getTokens(context.getConnection(), userTemplate.getUserID());
              // Delete everything under user
              stmt.execute(" DELETE FROM CHSC_USERTOKENS" + " "
                  +" WHERE USERID=" + CHSC_USERS.quote(user.getUserID()));
              for (int n = 0; n < tokens.length; n++) {
                tokens[n].setUserID(user.getUserID());
                tokens[n].insert(context.getConnection());
              }
            }
            if (bPreferences) {
              ArrayList<OASIS_PREFERENCES> O4Prefs = OASIS_PREFERENCES.getSystemPrefrerences(context.getConnection(), userTemplate.getUserID(), null);
              // Only the row with the same signature and variable name is deleted before each
              // insert, so target preferences the template lacks are kept.
              for (OASIS_PREFERENCES pref : O4Prefs) {
                //  Remove first
                stmt.execute(" DELETE FROM OASIS_PREFERENCES  WHERE USERID = " + CHSC_USERS.quote(user.getUserID())
                    +" AND SYSSIGNATURE = " + CHSC_USERS.quote(pref.getSysSignature())
                    +" AND VarName = " + CHSC_USERS.quote(pref.getVarName()));
                //  Now Copy
                pref.setUserID(user.getUserID());
                pref.insert(context.getConnection());
              }
            }
            if (bLegacyPreferences) {
              CHSC_USERPREFERENCES[] oldPrefs = CHSC_USERPREFERENCES.getMatchingRows(context.getConnection(), userTemplate.getUserID(), null);
              for (int n=0; n<oldPrefs.length; n++) {
                String strVarName = oldPrefs[n].getVarName();
                String strVarNameUC = strVarName.toUpperCase();

                // Names starting with "istad_swing_Message", equal to "ingen.connector", or
                // containing USER or PASSWORD in any case are left alone; for example
                // "lastUserName" becomes "LASTUSERNAME", which contains USER, so it is not copied.
                if (!strVarName.startsWith("istad_swing_Message") && !strVarName.equals("ingen.connector") &&
                    strVarNameUC.indexOf("USER") < 0 && strVarNameUC.indexOf("PASSWORD") < 0) {

                  // remove
                  stmt.execute(" DELETE FROM CHSC_USERPREFERENCES "
                      +" WHERE USERID=" + CHSC_USERS.quote(user.getUserID())
                      +" AND VarName = "+ CHSC_USERS.quote(strVarName));
                  //  Now copy
                  oldPrefs[n].setUserID(user.getUserID());
                  oldPrefs[n].insert(context.getConnection());
                }
              }
            }
            // Committing per target means each finished user is saved before the next one starts.
            context.getUserContext().commit();
            }
          }
        }
      } catch (Exception ex) {
        // The error goes back to the caller instead of being thrown, and the flag below is still
        // set to true.
        jReturn.set("ErrorMessage", Debug.getInstance().getStackTrace(ex));
      }
      bUpdated = true;
    }
    jReturn.set("Updated", bUpdated);
    return jReturn;
  }



}
