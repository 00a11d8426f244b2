/*
 * Backs an editor screen for one user record: setURI loads the user named by a URI, and the editor
 * then reads and writes that record's fields by name through getValue and setValue. getValue turns
 * a few field names into derived values, such as reminder flags, account percentages and a session
 * model; every other name maps straight to a user column. actionPerformed handles the Save and
 * session-inactivation commands and then sends the browser back to the same user's page. The
 * helper methods build lists and display strings for the page: territories, covered users, phones,
 * sessions, security levels, sample checkouts and two-factor status. setContext must be called
 * before setURI, because every lookup runs through the stored context.
 */
package ingen.oasis.users.awi.editor;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.core.awi.nww.login.twofactor.TwoFactorUtil;
import ingen.oasis.core.session.SESSION_ACTIVITY;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.supervisor.software.sessions.SessionModel;
import ingen.oasis.users.UserSecurityAccess;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
import istad.chs.samples.SMPL_ITEM;
import istad.chs.samples.SMPL_ITEM_CHECKOUT;
import istad.chs.samples.SMPL_ITEM_SHOWNTO;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.supervisor.CHSC_USERTERRITORYACCESS;
import istad.chs.supervisor.CHSC_USER_COVERING;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class UserEditorSource implements IControlDataForEditor, ActionListener
{
/**
 * Shared by every database call in this class, so it must be set before setURI or any getter that
 * queries data.
 */
UserContext context;
String strURI;
boolean bDirty=false;

CHSC_USERS user;
/**
 * Filled on the first getPhones call and reused after that, so phones changed later are not
 * reloaded by this instance.
 */
ArrayList<IPhone> alPhones;
/**
 * Built in setURI from a fresh lookup of the user by ID; getSecurityString and save use it, so
 * both need setURI to have run.
 */
UserSecurityAccess userSecurityAccess;

public UserEditorSource() {
}
public void setContext(UserContext context) {
   this.context = context;
}
public UserContext getContext(){
   return context;
}
/**
 * The user must be resolved first, because the security access and the two-factor check both need
 * its ID. If the URI resolves to null, the next line throws a NullPointerException.
 */
public void setURI(String str) throws Exception{
   strURI = str;
   URIToObject uto = new URIToObject(strURI);
   user = (CHSC_USERS) uto.getFirstTransactionDBO(context);
   this.userSecurityAccess = new UserSecurityAccess(context, CHSC_USERS.getUser(context, user.getUserID()));
   // This reads enable and disable flags from the raw URI, so opening the editor with such a URI
   // changes the stored preferences as a side effect.
   checkTwoFactor(strURI);
}
public String getURI(){
   return strURI;
}
public CHSC_USERS getUser() {
   return user;
}
public String getUserID() {
   return (user==null ? "" : user.getUserID());
}
public boolean hasUser() {
   return user !=null;
}
/**
 * This is a substring test, so "sessions=all" anywhere in the URI turns it on.
 */
public boolean isShowAllSessions() {
   return strURI != null && strURI.contains("sessions=all");
}
/**
 * Returns null when there is no user or no name; any exception is logged, and whatever o held at
 * that point is returned.
 */
public Object getValue(String str, int nRow) {
   Object o = null;
   try {
   if (user==null || str==null) {
      return o;
   } else if (str.equals("Photo")) {
      // Returns the whole user record rather than a single field.
      return user;
   }
   else if (str.equals("sessions")) {
      SessionModel sm = new SessionModel();
      // The flag is true, limiting the model to active sessions, unless the URI asks for all
      // sessions.
      sm.addUser(context, getUser().getUserID(), !isShowAllSessions());
      o = sm;
   } else {
      switch(str) {
         // Stored values "Y" and "K" both show as "Y"; any other value, including null, shows as
         // blank.
         case "EMailReminders":
            String strEmail = user.get("EMailReminders");
            if (NString.equals(strEmail , "Y") ) {
               o = "Y";
            } else if (NString.equals(strEmail, "K")) {
               o = "Y";
            } else {
               o = "";
            }
            break;
         // Reads the same EMailReminders column, but only "Y" counts here, so a stored "K" shows
         // reminders on and auto-acknowledge off.
         case "AutoAcknowledge":
            strEmail = user.get("EMailReminders");
            if (NString.equals(strEmail, "Y")) {
               o = "Y";
            } else {
               o = "";
            }
            break;

         // Each percentage case looks up the account by the user's AccountID and gives "" when no
         // account is found.
         case "PercentOfCommission":
            CHSC_ACCOUNT acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, user.get("AccountID"));
            if (acct != null) {
               o = acct.getPercentOfCommission();
            } else {
               o = "";
            }
            break;
         case "PercentOfOverage":
            acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, user.get("AccountID"));
            if (acct != null) {
               o = acct.getPercentOfOverage();
            } else {
               o = "";
            }
            break;
         case "PercentOfMargin":
            acct = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, user.get("AccountID"));
            if (acct != null) {
               o = acct.getPercentOfMargin();
            } else {
               o = "";
            }
            break;
         // A blank account shows "Account Missing!" only when OutsideSales is "Y"; otherwise o
         // stays null.
         case "AccountID":
            String strAccount = user.get(str);
            if (NString.blank(strAccount)) {
               String strSales = user.get("OutsideSales");
               if (NString.equals(strSales, "Y")) {
                  o = "Account Missing!";
               }
            } else {
               o = strAccount;
            }
            break;
         default:
            o = user.get(str);
            break;
      }
   }
   }
   catch(Exception ex) {
      Debug.getInstance().log(ex);
   }
   return o;
}
/**
 * nRow is ignored and the value is cast to String, so a non-String object throws
 * ClassCastException; with no user loaded, the call does nothing.
 */
public void setValue(String str, int nRow, Object o) {
   if (user==null) {
      return;
   } else {
      switch(str) {
         default:
            user.setByName(str,(String)o);
            break;
      }
   }
}
public void actionPerformed(ActionEvent e){
   if (e != null) {
      // Order matters: getValues pushes control values into the user through setValue, the record
      // is saved, and setValues refreshes the controls. A failed save is logged and returns before
      // the redirect.
      if (e.getActionCommand().equals("Save")) {
         try {
            e.getEnvironment().getControlRegistry().getValues();
            user.save(e.getEnvironment().getContext().getAnyConnection());
            e.getEnvironment().getControlRegistry().setValues();
         }
         catch(Exception ex) {
            Debug.getInstance().log(ex);
            return;
         }
      } else if (e.getActionCommand().startsWith("Inactivate:")) {
         try {
            // command is "Inactivate:<type>:<machine>"
            String strActionCommand = e.getActionCommand();
            // Elements 1 and 2 of the split are taken as the type and the machine; any failure is
            // logged and the redirect below still happens.
            String[] strSession = NString.splitByColon(strActionCommand);
            inactivateSession(strSession[1], strSession[2]);
         } catch(Exception ex) {
            Debug.getInstance().log(ex);
         }
      }
      // Reached after Inactivate, after a successful Save and after any unrecognised command, so
      // the page reloads for the same user.
      URICreator uric = new URICreator(user);
      e.getEnvironment().setNextPage(uric.getEncodedURI());

   }
}
/**
 * Returns null in every case, so this class reports no validation message.
 */
public String isDataValid() {
   return null;
}
public boolean isDirty() {
   return bDirty;
}

public void startChanges() {
}

public void endChanges() {
}

/**
 * Writes the user record and then the security tokens; an exception propagates before bDirty is
 * cleared.
 */
public boolean save() throws Exception {
   user.save(context.getAnyConnection());
   userSecurityAccess.saveTokens();
   bDirty = false;
   return true;
}
/**
 * Returns one territory ID per access row, in the order the query gives them, with duplicates
 * kept.
 */
public ArrayList<String> getWorkgroups() throws SQLException {
   ArrayList<String> al = new ArrayList<String>();
   CHSC_USERTERRITORYACCESS[] terrs = CHSC_USERTERRITORYACCESS.getUserAccess(context.getAnyConnection(), user.getUserID());
   for(CHSC_USERTERRITORYACCESS ter : terrs) {
      al.add(ter.getTerritoryID());
   }
   return al;
}
/**
 * Returns the IDs of the users this user covers, one per covering row.
 */
public ArrayList<String> getCoveringOtherUsers() throws SQLException {
   ArrayList<String> al = new ArrayList<String>();
   CHSC_USER_COVERING[] users = CHSC_USER_COVERING.getForUser(context.getAnyConnection(), user.getUserID());
   for(CHSC_USER_COVERING covering : users) {
      al.add(covering.getCoveredUserID());
   }
   return al;
}
public ArrayList<IPhone> getPhones() throws Exception {
   if (alPhones == null) {
      alPhones = user.getPhoneNumbers(context.getAnyConnection());
   }
   return alPhones;
}
/**
 * Copies the array into a new list so that callers get a list they can change.
 */
public ArrayList<SESSION_ACTIVITY> getActiveSessions() throws SQLException {
   ArrayList<SESSION_ACTIVITY> al = new ArrayList<SESSION_ACTIVITY>();
   SESSION_ACTIVITY[] sessions = SESSION_ACTIVITY.getActiveSessionsForUser(context.getAnyConnection(), user.getUserID(), false);
   al.addAll(Arrays.asList(sessions));
   return al;
}
public ArrayList<SESSION_ACTIVITY> getAllSessions() throws SQLException {
   ArrayList<SESSION_ACTIVITY> al = new ArrayList<SESSION_ACTIVITY>();
   SESSION_ACTIVITY[] sessions = SESSION_ACTIVITY.getSessionsForUser(context.getAnyConnection(), user.getUserID());
   al.addAll(Arrays.asList(sessions));
   return al;
}
/**
 * Lists the levels granted for the token in a fixed order, each followed by "; ". For example,
 * Read and Update give "Read; Update; ". No levels gives "NONE". The exact full string, all seven
 * with "Reports;" ending without a space, becomes "All (Full Access)".
 */
public String getSecurityString(String strToken) {
   String str = "";
   if (userSecurityAccess.hasAccess(strToken, "Admin")) {
      str += "Admin; ";
   }
   if (userSecurityAccess.hasAccess(strToken, "Create")) {
      str += "Create; ";
   }
   if (userSecurityAccess.hasAccess(strToken, "Read")) {
      str += "Read; ";
   }
   if (userSecurityAccess.hasAccess(strToken,"Update")) {
      str+="Update; ";
   }
   if (userSecurityAccess.hasAccess(strToken,"Delete")) {
      str+="Delete; ";
   }
   if (userSecurityAccess.hasAccess(strToken,"ViewAll")) {
      str+="View All; ";
   }
   if (userSecurityAccess.hasAccess(strToken,"Report")) {
      str+="Reports;";
   }
   if (NString.blank(str)) {
      str = "NONE";
   } else if (NString.equals(str, "Admin; Create; Read; Update; Delete; View All; Reports;")) {
      str = "All (Full Access)";
   }
   return str;
}
public ArrayList<SMPL_ITEM> getSamples() throws SQLException {
   ArrayList<SMPL_ITEM> al = new ArrayList<SMPL_ITEM>();
   // Kits that no longer resolve for a checkout are skipped, so the list can be shorter than the
   // checkout array.
   SMPL_ITEM_CHECKOUT[] chk = SMPL_ITEM_CHECKOUT.getMyCurrentCheckout(context.getAnyConnection(), user.getUserID());
   for(SMPL_ITEM_CHECKOUT uChk : chk) {
      SMPL_ITEM item = SMPL_ITEM.getSampleKit(context, uChk.getDBID(), uChk.getSampleKitID());
      if (item != null) {
         al.add(item);
      }
   }
   return al;
}
/**
 * Returns null for a null item or when the item has no current checkout.
 */
public SMPL_ITEM_CHECKOUT getCheckout(SMPL_ITEM item) throws SQLException {
   SMPL_ITEM_CHECKOUT chk = null;
   if (item != null) {
      chk = SMPL_ITEM_CHECKOUT.getCurrentCheckout(context.getAnyConnection(), item);
      if (chk != null) {
         return chk;
      }
   }
   return null;
}
/**
 * Joins shown-to entries with ", " and returns null, not "", when nothing qualifies. A row with a
 * contact gives "First Last(Dist Name)" when it also has a distributor. A row with contact ID 0
 * gives only the distributor name, and rows with neither are skipped. Example: a contact at
 * distributor A, then a distributor-only row B, gives "First Last(A name), B name".
 */
public String getShownTo(SMPL_ITEM item) throws SQLException {
   SMPL_ITEM_CHECKOUT chk = null;
   String str = null;
   if (item != null) {
      chk = getCheckout(item);
      if (chk != null) {
         SMPL_ITEM_SHOWNTO[] show = SMPL_ITEM_SHOWNTO.getForCheckout(context.getAnyConnection(), chk.getDBID(), chk.getSampleKitID(), chk.getCheckoutID());
         if (show != null && show.length>0) {
            for(SMPL_ITEM_SHOWNTO s : show) {
               if (s.getContactID() != 0) {
                  // A null str marks the first entry, so the separator only goes between entries.
                  if (str == null) {
                     str = "";
                  } else {
                     str+=", ";
                  }
                  if( !StringExtras.isBlankNULL(s.getDistributorID())) {
                     str += getContactName(s.getContactID(), s.getContactDBID()) + "("+getDistributorName(s.getDistributorID())+ ")";
                  } else {
                     str += getContactName(s.getContactID(), s.getContactDBID());
                  }
               } else if (!StringExtras.isBlankNULL(s.getDistributorID())) {
                  if (str == null) {
                     str = "";
                  } else {
                     str+=", ";
                  }
                  str += getDistributorName(s.getDistributorID());
               }
            }

         }
      }
   }
   return str;
}
   /**
    * Returns null for a null date instead of formatting it.
    */
   public String formatDate(Date strDate){
      if (strDate != null) {
         return DateUtil.getOasisDateStandard(strDate);
      }
      return null;
   }
/**
 * Returns null when no contact is found; names are joined with a single space.
 */
public String getContactName(int contactID, String contactDBID) throws SQLException{
   CHSC_CONTACTS conts = CHSC_CONTACTS_Factory.getInstance().getContact(context, contactDBID, contactID);
   if (conts != null) {
      return conts.getFirstName() + " " + conts.getLastName();
   }
   return null;
}
/**
 * Falls back to the distributor ID when the name is blank, and returns null when no distributor is
 * found.
 */
public String getDistributorName(String distID) throws SQLException {
   CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, distID);
   if (dist != null) {
      if (!StringExtras.isBlankNULL(dist.getDistributorName())) {
         return dist.getDistributorName();
      } else {
         return dist.getDistributorID();
      }
   }
   return null;
}

/**
 * Releases every session row that matches this user, machine and type, fetching a connection for
 * each release.
 */
private void inactivateSession(String strType, String strMachine) throws SQLException {
   SESSION_ACTIVITY[] alSessions = SESSION_ACTIVITY.getMatchingRows(context.getAnyConnection(), user.getUserID(), strMachine, strType);
   for(SESSION_ACTIVITY session : alSessions) {
      session.releaseSessionThis(context.getAnyConnection());
   }
}
public boolean isTwoFactor() {
   return user.isTwoFactor(context);
}
/**
 * Loads the TWO_FACTOR preference, or builds it with "N" when it is missing. disableTwoFactor is
 * checked first, so it wins when both flags appear. Both flags reset the two-factor data
 * preference to InitialSetup "Y". The TWO_FACTOR preference is saved and committed on every call,
 * so a missing one is created as "N" even when the URI has no flag.
 */
public void checkTwoFactor(String uri) {
   try {
      CHSC_USERPREFERENCES pref = CHSC_USERPREFERENCES.getPreference(context.getAnyConnection(), user.getUserID(), "TWO_FACTOR");
      if (pref == null) {
         pref = new CHSC_USERPREFERENCES();
         pref.setUserID(user.getUserID());
         pref.setVarName("TWO_FACTOR");
         pref.setVarValue("N");
      }
      if (uri.contains("disableTwoFactor")) {
         pref.setVarValue("N");
         CHSC_USERPREFERENCES userPref = CHSC_USERPREFERENCES.getPreference(context.getAnyConnection(), user.getUserID(), TwoFactorUtil.getInstance().getTwoFactorDataString());
         if (userPref == null) {
            userPref = new CHSC_USERPREFERENCES();
            userPref.setUserID(user.getUserID());
            userPref.setVarName(TwoFactorUtil.getInstance().getTwoFactorDataString());
         }
         userPref.setVarValue("{\"InitialSetup\": \"Y\"}");
         userPref.save(context.getAnyConnection());
      } else if (uri.contains("enableTwoFactor")) {
         pref.setVarValue("Y");
         pref.save(context.getAnyConnection());
         CHSC_USERPREFERENCES userPref = CHSC_USERPREFERENCES.getPreference(context.getAnyConnection(), user.getUserID(), TwoFactorUtil.getInstance().getTwoFactorDataString());
         if (userPref == null) {
            userPref = new CHSC_USERPREFERENCES();
            userPref.setUserID(user.getUserID());
            userPref.setVarName(TwoFactorUtil.getInstance().getTwoFactorDataString());
         }
         userPref.setVarValue("{\"InitialSetup\": \"Y\"}");
         userPref.save(context.getAnyConnection());
         context.commit();
      }
      pref.save(context.getAnyConnection());
      context.commit();
   } catch(Exception ex) {
      Debug.getInstance().log(ex);
   }
}
/**
 * Returns "Y" or "N" from the user's two-factor check.
 */
public String getTwoFactor(){
   if (isTwoFactor()) {
      return "Y";
   } else {
      return "N";
   }
}
/**
 * Every check must pass, in order: the email is non-blank and valid, the user is active, and
 * hasAnyO4 is true. Any exception is logged and gives false.
 */
public boolean canEnableTwoFactor() {
   try {
      if (NString.blank(user.getEMail())) {
         return false;
      }
      if (!user.isValidEmailAddress()) {
         return false;
      }
      if (!user.isActive()) {
         return false;
      }
      if (!user.hasAnyO4(context.getAnyConnection())) {
         return false;
      }
      return true;
   } catch(Exception ex) {
      Debug.getInstance().log(ex);
   }
   return false;
}
/**
 * Returns false instead of throwing when the user or the context is not yet set.
 */
public boolean hasGlobalTwoFactor(){
   if (user == null || context  == null) {
      return false;
   } else {
      return user.isGlobalTwoFactor(context);
   }
}

}
