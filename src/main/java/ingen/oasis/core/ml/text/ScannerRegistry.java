/*
 * Maintains the search index. Eight DataScanner implementations are registered when the registry
 * is built. scanNow runs each of them over a date range in its own transaction and sums what they
 * report, logging a failure and moving on to the next scanner. Scanner runs one scanner on its own
 * connection, then recomputes term match counts, then prunes terms. Terms whose flag is 'Y' or
 * blank are recounted and set to 'N'. Terms above the threshold lose their index rows and are set
 * to 'X', so later recounts skip them.
 */
package ingen.oasis.core.ml.text;

import ingen.oasis.core.ml.text.scanners.ScanDistributors;
import ingen.oasis.core.ml.text.scanners.ScanManufacturers;
import ingen.oasis.core.ml.text.scanners.ScanOrderAttachments;
import ingen.oasis.core.ml.text.scanners.ScanOrders;
import ingen.oasis.core.ml.text.scanners.ScanProjectAttachments;
import ingen.oasis.core.ml.text.scanners.ScanQuoteAttachments;
import ingen.oasis.core.ml.text.scanners.ScanQuotes;
import ingen.oasis.core.ml.text.scanners.ScanSubmittals;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.sql.SQL;
import norian.util.Debug;

public class ScannerRegistry {
  // terms matching more transactions than this are pruned from the index
  public static final int MATCH_COUNT_THRESHOLD = 100000;
  /**
   * Created lazily on the first getInstance call.
   */
  static ScannerRegistry one;

  public static ScannerRegistry getInstance() {
    if (one == null) one = new ScannerRegistry();
    return one;
  }

  List<DataScanner> al = new ArrayList<>();

  public final void register(DataScanner ds) {
    al.add(ds);
  }

  /**
   * scanNow runs the scanners in this registration order.
   */
  public ScannerRegistry() {
    register(new ScanManufacturers());
    register(new ScanDistributors());
    register(new ScanQuotes());
    register(new ScanQuoteAttachments());
    register(new ScanProjectAttachments());
    register(new ScanOrders());
    register(new ScanOrderAttachments());
    register(new ScanSubmittals());
  }

  public class Scanner implements Runnable {
    UserContext contextP;
    DataScanner ds;
    int nCount;
    Date dateFrom, dateTo;

    public Scanner(UserContext context, DataScanner ds, Date dateFrom, Date dateTo) {
      this.contextP = context;
      this.dateFrom = dateFrom;
      this.dateTo = dateTo;
      this.ds = ds;
    }

    @Override
    public void run() {
      // A cloned connection keeps this thread off the caller's connection, and the try block
      // closes the clone when the run ends.
      try (UserContext context = contextP.cloneNewConnection()) {
        nCount = ds.scan(context, dateFrom, dateTo);
        // Statistics are updated before pruning because pruning selects terms by the MatchCount
        // just written.
        updateStatistics(context);
        pruneLowValueTerms(context);
      } catch (Exception ex) {
        Debug.getInstance().log(ex);
      }
    }
  }

  /**
   * Each term is handled and committed on its own, so a failure keeps the terms already pruned.
   * The 'X' flag keeps these terms out of updateStatistics, which reads only 'Y' and blank flags.
   */
  public void pruneLowValueTerms(UserContext context) throws Exception {
    String strQuery = "SELECT TermID "
        + " FROM SEARCH_TERM "
        + " WHERE MatchCount > " + MATCH_COUNT_THRESHOLD;
    int[] nTermIDs = SQL.getIntegerArray(context.getAnyConnection(), strQuery);
    int nCount = 0;
    int nLast = -1;
    for (int nTermID : nTermIDs) {
      nCount++;
      int nThis = (nCount * 100) / nTermIDs.length;
      if (nThis / 100 != nLast) {
        nLast = nThis / 100;
        System.out.println("Prune low value terms: " + nCount + " of " + nTermIDs.length + " (" + nLast + "%)");
      }
      try (Statement stmtUpdate = context.getAnyConnection().createStatement()) {
        String strDelete = "DELETE FROM TRANSACTION_SEARCH "
        + " WHERE TermID = " + nTermID;
        stmtUpdate.execute(strDelete);
        String strUpdate = "UPDATE SEARCH_TERM "
            + " SET Recalculate = 'X' "
            + " WHERE TermID = " + nTermID;
        stmtUpdate.execute(strUpdate);
      }
      context.commit();
    }
  }

  public void updateStatistics(UserContext context) throws Exception {
    try (UserContext contextT = context.startTransaction()) {
      int nTotalCount = SQL.getInt(contextT.getAnyConnection(),
          "SELECT COUNT(*) FROM SEARCH_TERM WHERE Recalculate = 'Y' OR Recalculate = ''");
      int nTermCount = 0;
      // The subquery limits the count to terms flagged 'Y' or blank. A term with no
      // TRANSACTION_SEARCH rows is not returned and keeps its flag.
      String strQuery = "SELECT ts.TermID, COUNT(*) "
          + " FROM TRANSACTION_SEARCH ts "
          + " WHERE (SELECT COUNT(*) "
          + " FROM SEARCH_TERM term "
          + " WHERE term.TermID = ts.TermID "
          + " AND (term.Recalculate = 'Y' "
          + " OR term.Recalculate = '')) > 0"
          + " GROUP BY ts.TermID";
      try (Statement stmt = contextT.getAnyConnection().createStatement();
          ResultSet rset = stmt.executeQuery(strQuery)) {
        while (rset.next()) {
          int nTermID = rset.getInt(1);
          int nCount = rset.getInt(2);
          try (Statement stmtUpdate = contextT.getAnyConnection().createStatement()) {
            nTermCount++;
            String strUpdate = "UPDATE SEARCH_TERM "
                + " SET MatchCount = " + nCount
                + " ,Recalculate = 'N' "
                + " WHERE TermID = " + nTermID;
            stmtUpdate.execute(strUpdate);
          }
          // Commits every 1000 terms to bound the open transaction. nTotalCount counts 'Y' and
          // blank-flag rows, so the percentage stays within 100.
          if (nTermCount % 1000 == 0) {
            int nPercent = (nTermCount * 100) / nTotalCount;
            Debug.getInstance().log("Updating weightings: " + nPercent + "%");
            contextT.commit();
          }
        }
      }
    }
  }

  /**
   * Unlike Scanner, this neither updates statistics nor prunes. A scanner that throws adds nothing
   * to the total.
   */
  public int scanNow(UserContext context, Date dateFrom, Date dateTo) throws Exception {
    int n = 0;
    for (DataScanner ds : al) {
      try (UserContext contextT = context.startTransaction()) {
        n = n + ds.scan(contextT, dateFrom, dateTo);
      } catch (Exception ex) {
        Debug.getInstance().log(ex);
      }
    }
    return n;
  }

}
