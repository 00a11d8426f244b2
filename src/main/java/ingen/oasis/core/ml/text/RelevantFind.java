/*
 * Runs free-text searches and shapes their results for display. Each findAny overload passes
 * defaults to the full version, which fills a new RelevantFindLogic and returns its doFind page.
 * groupSimilar is a separate pass over such a list. It drops matches the user may not see, gathers
 * attachments under one header per transaction, and gathers quotes whose parent is a project bid
 * package under that package. The shared instance keeps no per-search state, so one instance
 * serves every search.
 */
package ingen.oasis.core.ml.text;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.BootSequence;
import ingen.oasis.core.SystemIntalizer;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.submittals.CHSC_SUBMITTAL;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.sql.DBObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norian.util.CLI;
import norian.util.Debug;

public class RelevantFind {
  static RelevantFind one;
  /**
   * Created lazily on the first call and reused after that.
   */
  public static RelevantFind getInstance() {
    if (one == null) one = new RelevantFind();
    return one;
  }

  public List<Match> findAny(UserContext context, int nSkipCount, int nTopCount, String strTextString)
      throws Exception {
    // Passing -1 and null means the search is not limited to any transaction; addTransactionType
    // ignores non-positive types, so -1 adds no type filter.
    return findAny(context, nSkipCount, nTopCount, strTextString, -1, null, -1, -1, -1);
  }

  public List<Match> findAny(UserContext context, int nSkipCount, int nTopCount, String strTextString, int nTransactionType)
      throws Exception {
    return findAny(context, nSkipCount, nTopCount, strTextString, nTransactionType, null, -1, -1, -1);
  }

  public List<Match> findAny(UserContext context, int nSkipCount, int nTopCount, String strTextString, int nTransactionType,
      String strTransactionDBID, int nTransactionID, int nTransactionSubID, int nAttachmentID)
          throws Exception {
    // A new logic object for each call keeps term bookkeeping and filters from carrying over from
    // one search to the next.
    RelevantFindLogic rfl = new RelevantFindLogic();
    rfl.setSkipCount(nSkipCount);
    rfl.setLimitReturnCount(nTopCount);
    rfl.addText(strTextString);
    rfl.setLimitTransaction(nTransactionType, strTransactionDBID, nTransactionID, nTransactionSubID, nAttachmentID);
    return rfl.doFind(context);
  }

  /**
   * Works through the input in order, so the output lists headers in the order each first appears.
   * hHeaders maps a transaction key, or a bid-package key, to the entry that later matches with
   * the same key join.
   */
  public List<Match> groupSimilar(UserContext context, List<Match> alIn, int nItemLimit, int nAttachmentLimit) throws Exception {
    List<Match> alR = new ArrayList<>();
    HashMap<String, Match> hHeaders = new HashMap<>();
    for (Match m : alIn) {
      // Inaccessible matches are dropped before they can count toward nItemLimit.
      if (!hasWorkgroupAccess(context, m)) continue;
      String strKey = m.getTransactionKey();
      boolean bAdded = false;
      // The first attachment of a transaction creates a header copied from it, and later
      // attachments with the same key join that header. A limit of 0 or less means no limit. With
      // a limit of 3, a fourth attachment is dropped but still counts as placed, so it never
      // becomes a separate entry.
      if (m.isAttachment()) {
        Match mHeader = hHeaders.get(strKey);
        if (mHeader == null) {
          mHeader = new Match(m, false);
          hHeaders.put(strKey, mHeader);
          alR.add(mHeader);
        }
        if (nAttachmentLimit <= 0 || mHeader.getAttachments() == null
            || mHeader.getAttachments().size() < nAttachmentLimit) mHeader.addAttachment(m);
        bAdded = true;
      } else if (m.getDBO(context) instanceof CHSC_QUOTE) {
        CHSC_QUOTE q = (CHSC_QUOTE) m.getDBO(context);
        if (q.getParentType() == CHSC_PROJECTBIDPACKAGE.PARENT_TYPE) {
          // The key joins the parent type, DBID, ID and sub-ID, so every quote under the same bid
          // package maps to one header.
          String strPhaseKey = q.getParentType() + ":" + q.getParentDBID() + ":" + q.getParentID() + ":" + q.getParentSubID();
          Match mPhase = hHeaders.get(strPhaseKey);
          if (mPhase == null) {
            // The bid package is loaded only the first time its key is seen. If it cannot be
            // found, the quote falls through and is listed on its own.
            CHSC_PROJECTBIDPACKAGE ph = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), q.getParentDBID(), q.getParentID(), q.getParentSubID());
            if (ph != null) {
              mPhase = new Match(ph);
              hHeaders.put(strPhaseKey, mPhase);
              alR.add(mPhase);
            }
          }
          if (mPhase != null) {
            mPhase.addSubTransaction(m);
            bAdded = true;
          }
        }
      }
      // A match listed on its own is also stored under its transaction key. A later attachment of
      // the same transaction then attaches to it instead of creating a second header.
      if (!bAdded) {
        hHeaders.put(strKey, m);
        alR.add(m);
      }
      // Only top-level entries count toward the limit. With a limit of 10, the loop stops after
      // the tenth header, even if later matches would only have joined existing headers.
      if (nItemLimit > 0 && alR.size() >= nItemLimit) break;
    }
    return alR;
  }

  /**
   * For quotes, orders and submittals, access is granted by a broad right for that type or by
   * access to the territory that created the record. For manufacturers and distributors, any one
   * of their workgroup territories is enough. A match with no related object, or of any other
   * type, is allowed.
   */
  boolean hasWorkgroupAccess(UserContext context, Match m) throws Exception {
    DBObject dbo = m.getRelatedDBO(context);
    if (dbo != null) {
      if (dbo instanceof CHSC_QUOTE) {
        CHSC_QUOTE quote = (CHSC_QUOTE) dbo;
        return (context.hasAccess(512, 127) || context.hasTerritoryAccess(quote.getCreateTerritoryID()));
      } else if (dbo instanceof CHSC_PO) {
        CHSC_PO order = (CHSC_PO) dbo;
        return (context.hasAccess(8192, 127) || context.hasTerritoryAccess(order.getCreateTerritoryID()));
      } else if (dbo instanceof CHSC_SUBMITTAL) {
        CHSC_SUBMITTAL submittal = (CHSC_SUBMITTAL) dbo;
        return (context.hasAccess(1024, 127) || context.hasTerritoryAccess(submittal.getCreateTerritoryID()));
      } else if (dbo instanceof CHSC_MANUFACTURERS) {
        CHSC_MANUFACTURERS mfg = (CHSC_MANUFACTURERS) dbo;
        boolean bHasAccess = context.hasAccess(64, 127);
        if (!bHasAccess) {
          for (String strTerritoryID : mfg.getWorkgroups(context.getAnyConnection())) {
            if (context.hasTerritoryAccess(strTerritoryID)) {
              bHasAccess = true;
              break;
            }
          }
        }
        return bHasAccess;
      } else if (dbo instanceof CHSC_DISTRIBUTORS) {
        CHSC_DISTRIBUTORS cust = (CHSC_DISTRIBUTORS) dbo;
        boolean bHasAccess = context.hasAccess(128, 127);
        if (!bHasAccess) {
          for (String strTerritoryID : cust.getWorkgroups(context.getAnyConnection())) {
            if (context.hasTerritoryAccess(strTerritoryID)) {
              bHasAccess = true;
              break;
            }
          }
        }
        return bHasAccess;
      }
    }
    return true;
  }

  /**
   * Boots the same way as a batch job: pre-connect setup, database connection, post-connect setup,
   * then both boot sequences. After that it prints up to 100 matches for a sample word. Errors are
   * logged and the process still exits with status 0.
   */
  public static void main(String[] args) {
    try {
      SystemIntalizer.beforeDatabaseConnect();
      SystemIntalizer.getPreferencesPath();
      Database db = new Database(new CLI(args));
      UserContext context = new OASISUserContext(db);
      SystemIntalizer.postDatabaseConnect(context.getAnyConnection());
      BootSequence.boot(context);
      ingen.oasis.core.awi.BootSequence.bootBatch(context);
      for (Match m : RelevantFind.getInstance().findAny(context, 0, 100, "jordan")) {
        m.print();
      }
    } catch (Exception ex) {
      Debug.getInstance().log(ex);
    }
    System.exit(0);
  }
}
