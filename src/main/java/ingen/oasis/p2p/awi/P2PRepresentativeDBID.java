/*
 * Wraps one DBID with optional session data for display. The two-argument constructor loads the
 * DBID's last session and its hits through getHitsPerHour with argument 1. The one-argument
 * constructor stores only the ID, so its last date reads none and its resources come from an empty
 * set.
 */
package ingen.oasis.p2p.awi;

import ingen.oasis.p2p.data.O2O_SESSION;
import ingen.oasis.p2p.data.O2O_SESSION_HIT;

import istad.chs.UserContext;

import java.util.HashSet;
import java.util.List;

import norian.util.Styles;

public class P2PRepresentativeDBID {
  String strDBID;
  O2O_SESSION o2oLast;
  List<O2O_SESSION_HIT> alHits;

  public P2PRepresentativeDBID(String strDBID) throws Exception {
    this.strDBID = strDBID;
  }

  public P2PRepresentativeDBID(
      UserContext context, String strDBID) throws Exception {
    this.strDBID = strDBID;
    o2oLast = O2O_SESSION.getLastSession(context.getAnyConnection(), strDBID);
    alHits = O2O_SESSION_HIT.getHitsPerHour(context, strDBID, 1);
  }

  public String getRecentSessionInformation() {
    // Putting resource IDs in a set drops duplicates before they are joined into one string.
    HashSet<String> hs = new HashSet<>();
    if (alHits != null) {
      for (O2O_SESSION_HIT h : alHits) {
        hs.add(h.getResourceID());
      }
    }
    return norian.util.HashSet.getAndSortKeysAsString(hs);
  }

  public String getDBID() {
    return strDBID;
  }

  public String getLastDateString() {
    return (o2oLast == null 
        ? "none"
        : Styles.getInstance().DFormat(o2oLast.getUpdateDate()));
  }
}
