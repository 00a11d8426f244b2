/*
 * Collects the sessions of one DBID into its earliest start, latest update and hit totals for an
 * activity listing. add is called once per session. It keeps the earliest create date, the latest
 * update date with that session's hit count, and a running sum of all hits.
 */
package ingen.oasis.p2p.awi;

import ingen.oasis.p2p.data.O2O_SESSION;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.print.Styles;

import java.sql.SQLException;
import java.util.Date;

import norian.util.DateUtil;

public class P2PActivityTotal {
  static final int ACTIVE_IN_MINUTES = 30;

  UserContext context;
  int nCount;
  int nCountLast;
  Date dateFirst;
  Date dateLast;
  String strDBID;
  CHSC_REPRESENTATIVES rep;

  public P2PActivityTotal(UserContext context, CHSC_REPRESENTATIVES rep, String strDBID) throws SQLException {
    this.context = context;
    this.rep = rep;
    this.strDBID = strDBID;
  }

  public void add(O2O_SESSION o2o) {
    if (dateFirst == null || dateFirst.after(o2o.getCreateDate())) {
      dateFirst = o2o.getCreateDate();
    }
    // before() is strict, so when update dates tie, the session added first keeps the last count.
    // Example: sessions with 3 and then 5 hits give a total of 8, and the last count comes from
    // whichever was updated later.
    if (dateLast == null || dateLast.before(o2o.getUpdateDate())) {
      dateLast = o2o.getUpdateDate();
      nCountLast = o2o.getHitCount();
    }
    nCount += o2o.getHitCount();
  }

  public String getRepresentativeName() {
    return rep.getRepresentativeName();
  }

  public String getFirstDateString() {
    return Styles.getInstance().DTFormat(dateFirst);
  }

  public String getLastDateString() {
    return Styles.getInstance().DTFormat(dateLast);
  }

  public int getTotalCount() {
    return nCount;
  }

  public int getLastCount() {
    return nCountLast;
  }

  /**
   * A DBID is active when its latest update lies within 30 minutes of database time. With no
   * session added, dateLast stays null and the result is false.
   */
  public boolean isActive() {
    boolean b = false;
    if (dateLast != null) {
      b = DateUtil.withinMinutes(ACTIVE_IN_MINUTES, context.getDBTime(), dateLast);
    }
    return b;
  }
}
