/*
 * Holds a representative's P2P settings, which are stored as typed phone entries: a password, an
 * OCDB distributor ID and a list of DBIDs. The constructor loads the phone entries and sorts those
 * three kinds into fields, building DBID objects that carry session data. save deletes those kinds
 * and appends new entries after the highest sequence seen. It refetches the DBIDs for the current
 * distributor ID from the customer lookup API, writes them, and then updates the representative.
 */
package ingen.oasis.p2p.awi;

import ingen.oasis.interapp.lm.CustomerLookupAPI;
import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVE_PHONE;

import java.util.ArrayList;
import java.util.List;

import norian.json.JArray;
import norian.util.NString;

public class P2PRepresentative {
  CHSC_REPRESENTATIVES rep;
  List<IPhone> alPhones;
  List<P2PRepresentativeDBID> alDBID = new ArrayList<>();
  String strOCDBDistributorID;
  String strPassword;

  public void save(UserContext context) throws Exception {
    int nSequence = 0;

    // Delete our phone numbers and find the highest sequence in use
    for (IPhone phone : alPhones) {
      CHSC_REPRESENTATIVE_PHONE phoneDB = (CHSC_REPRESENTATIVE_PHONE)phone;
      // The highest sequence is taken over every loaded phone, including kinds that are kept, so
      // new entries never reuse a sequence. For example, sequences 1, 2 and 5 make the next new
      // entry 6.
      if (nSequence < phoneDB.getSequence()) {
        nSequence = phoneDB.getSequence();
      }
      switch (NString.trim(phoneDB.getKind())) {
        case "password":
        case "DBID":
        case "OCDBDistributorID": {
          phoneDB.delete(context.getAnyConnection());
          break;
        }
      }
    }

    // Save our OCDBDistributorID
    if (!NString.isBlank(strOCDBDistributorID)) {
      CHSC_REPRESENTATIVE_PHONE phone =
          (CHSC_REPRESENTATIVE_PHONE)rep.newPhone();
      nSequence++;
      phone.setSequence(nSequence);
      phone.setKind("OCDBDistributorID");
      phone.setPhoneNumber(strOCDBDistributorID);
      phone.save(context.getAnyConnection());
    }

    // Save password
    if (!NString.isBlank(strPassword)) {
      CHSC_REPRESENTATIVE_PHONE phone =
          (CHSC_REPRESENTATIVE_PHONE)rep.newPhone();
      nSequence++;
      phone.setSequence(nSequence);
      phone.setKind("password");
      // The stored password is trimmed and upper-cased, while the strPassword field keeps the
      // value as it was set.
      phone.setPhoneNumber(strPassword.trim().toUpperCase());
      phone.save(context.getAnyConnection());
    }

    // Refresh DBIDs based on current OCDBDistributorID
    loadDBIDs();

    // Save dbids
    for (P2PRepresentativeDBID p2pDBID : alDBID) {
      CHSC_REPRESENTATIVE_PHONE phone =
          (CHSC_REPRESENTATIVE_PHONE)rep.newPhone();
      // Numbering carries on from the earlier inserts. With highest existing sequence 4, the
      // distributor ID gets 5, the password 6, and the DBIDs 7, 8 and so on.
      nSequence++;
      phone.setSequence(nSequence);
      phone.setKind("DBID");
      phone.setPhoneNumber(p2pDBID.getDBID());
      phone.save(context.getAnyConnection());
    }

    // Save our Representative
    rep.update(context.getAnyConnection());
  }

  /**
   * A DBID entry with a blank number is skipped. If the password or distributor ID kind appears
   * more than once, the last entry wins.
   */
  public P2PRepresentative(UserContext context, CHSC_REPRESENTATIVES rep) 
      throws Exception {
    this.rep = rep;
    alPhones = CHSC_REPRESENTATIVE_PHONE.getRepresentativePhoneNumbers(
        context.getAnyConnection(), rep);
    for (IPhone phone : alPhones) {
      if (NString.equals(phone.getKind(), "DBID") 
          && !NString.isBlank(phone.getPhoneNumber())) {
        // Built with the context, so each DBID loads its last session and recent hits. DBIDs
        // fetched later by loadDBIDs use the one-argument constructor and carry no session data.
        alDBID.add(new P2PRepresentativeDBID(context, phone.getPhoneNumber()));
      } else if (NString.equals(phone.getKind(), "password")) {
        strPassword = phone.getPhoneNumber();
      } else if (NString.equals(phone.getKind(), "OCDBDistributorID")) {
        strOCDBDistributorID = phone.getPhoneNumber();
      }
    }
  }
  /**
   * Setting the same ID again skips the API call. A different ID replaces the DBID list straight
   * away, before any save.
   */
  public void setOCDBDistributorID(String str) throws Exception {
    if (!NString.equals(strOCDBDistributorID, str)) {
      strOCDBDistributorID = str;
      loadDBIDs();
    }
  }

  /**
   * A null result from the API leaves the current DBID list as it is. Otherwise the list is
   * cleared and rebuilt in API order from each element's DBID key.
   */
  void loadDBIDs() throws Exception {
    CustomerLookupAPI api = new CustomerLookupAPI();
    JArray ja = api.getDBIDs(strOCDBDistributorID);
    if (ja != null) {
      alDBID.clear();
      for (int nDBID=0; nDBID<ja.getSize(); nDBID++) {
        alDBID.add(new P2PRepresentativeDBID(
            ja.getObject(nDBID).getStringForKey("DBID")));
      }
    }
  }

  public String getRepresentativeID() {
    return rep.getRepresentativeID();
  }

  public String getName() {
    return rep.getRepresentativeName();
  }

  /**
   * Joins the DBIDs with a comma and a space, as in A, B. It returns null, not an empty string,
   * when the list is empty.
   */
  public String getDBIDs() {
    String str = null;
    for (P2PRepresentativeDBID dbid : alDBID) {
      if (str == null) {
        str = dbid.getDBID();
      } else {
        str += ", " + dbid.getDBID();
      }
    }
    return str;
  }

  public String getLastAccess() {
    String str = null;
    for (P2PRepresentativeDBID dbid : alDBID) {
      if (str == null) {
        str = dbid.getDBID() + " on " + dbid.getLastDateString();
      } else {
        str += ", " + dbid.getDBID() + " on " + dbid.getLastDateString();
      }
    }
    return str;
  }

  public String getOCDBDistributorID() {
    return strOCDBDistributorID;
  }

  /**
   * Each part reads DBID (resources), and parts are joined with a comma and a space. The result is
   * null when there are no DBIDs.
   */
  public String getRecentSessionInformation() {
    String str = null;
    for (P2PRepresentativeDBID dbid : alDBID) {
      if (str == null) {
        str = "";
      } else {
        str += ", ";
      }
      str += dbid.getDBID() + " (" + dbid.getRecentSessionInformation() + ")";
    }
    return str;
  }

  /**
   * Returns the internal list itself, so a save or an ID change alters what the caller holds.
   */
  public List<P2PRepresentativeDBID> getDBIDList() {
    return alDBID;
  }

  public String getPassword() {
    return strPassword;
  }
  public void setPassword(String str) {
    this.strPassword = str;
  }
}
