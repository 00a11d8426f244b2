/*
 * An editor data source summarizes P2P session activity per representative over the last day.
 * getTotals reads the sessions since 24 hours before database time and groups them by external
 * DBID. Each group is tied to the single representative whose DBID phone entry matches, and the
 * totals come back in the key order from getAndSortKeys. The other editor hooks only store the
 * context and URI; the object never reports itself dirty and never rejects data.
 */
package ingen.oasis.p2p.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.p2p.data.O2O_SESSION;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;

public class P2PActivitySource implements IControlDataForEditor, ActionListener {
  UserContext context;
  String strURI;
  boolean bDirty = false;

  @Override
  public void setContext(UserContext context) {
    this.context = context;
  }

  @Override
  public UserContext getContext() {
    return context;
  }

  @Override
  public void setURI(String str) throws Exception {
    this.strURI = str;
  }

  @Override
  public String getURI() {
    return strURI;
  }

  @Override
  public Object getValue(String str, int nRow) {
    Object o = null;
    try {
      switch (str) {
      default:
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    return o;
  }

  public ArrayList<P2PActivityTotal> getTotals() throws SQLException {
    HashMap<String, P2PActivityTotal> h = new HashMap<>();

    Calendar cal = Calendar.getInstance();
    cal.setTime(context.getDBTime());
    // The window is measured back from database time, not the local clock: 10:00 on one day gives
    // 10:00 the day before.
    cal.add(Calendar.HOUR_OF_DAY, -24);

    for (O2O_SESSION o2o : O2O_SESSION.getSince(context.getAnyConnection(), cal.getTime())) {
      P2PActivityTotal t = h.get(o2o.getExternalDBID());
      if (t == null) {
        CHSC_REPRESENTATIVES[] reps = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativesByPhoneKind(context, "DBID", o2o.getExternalDBID());
        // A DBID that matches no representative, or more than one, is skipped. Because nothing is
        // stored for it, the lookup repeats for each of its sessions.
        if (reps.length == 1) {
          t = new P2PActivityTotal(context, reps[0], o2o.getExternalDBID());
          h.put(o2o.getExternalDBID(), t);
        }
      }
      if (t != null) {
        t.add(o2o);
      }
    }

    ArrayList<P2PActivityTotal> al = new ArrayList<>();
    // Keys are the external DBIDs, so the order is by DBID, not by representative name.
    for (String str : norian.util.HashMap.getAndSortKeys(h)) {
      al.add(h.get(str));
    }

    return al;
  }

  @Override
  public void setValue(String str, int nRow, Object o) {
    try {
      switch (str) {
      default:
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e != null) {
      if (NString.equals(e.getActionCommand(), "Ok")) {}
    }
  }

  @Override
  public String isDataValid() {
    return null;
  }

  @Override
  public boolean isDirty() {
    return false;
  }

  @Override
  public void startChanges() {}

  @Override
  public void endChanges() {}

  @Override
  public boolean save() throws Exception {
    // Clears bDirty and reports success without writing anything. isDirty does not read bDirty and
    // returns false.
    bDirty = false;
    return true;
  }
}
