/*
 * Batch job that refreshes the global text search index. run checks that the job is enabled and
 * that a backend session exists, and makes sure the trigger table exists. It then asks the scanner
 * registry to scan transactions updated between five years ago and the current database time. The
 * end time is stored in global preferences only when the scan returns 0, and the work is then
 * committed. main boots the system, connects to the database and runs the job once.
 */
package ingen.oasis.core.ml.text;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.BootSequence;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.folio.FolioSession;
import ingen.oasis.interapp.jobs.JobData;

import istad.chs.UserContext;
import istad.sql.DBA;

import java.io.StringBufferInputStream;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

import norian.sql.SQL;
import norian.util.CLI;
import norian.util.DateUtil;
import norian.util.Debug;

public class IndexBuilderJob
{
  /**
   * When true, run logs and returns without scanning.
   */
  boolean bSkip = false;

  public void run(UserContext context, JobData jd)
      throws Exception
  {
    if(bSkip)
    {
      Debug.getInstance().log("TEXT SEARCH - currently disabled.");
      return;
    }

    String strSessionID = FolioSession.getInstance().getSessionID(context);
    // Without a backend session nothing can be posted to the index, so the job stops before
    // touching the database.
    if(strSessionID == null)
    {
      Debug.getInstance().log("TEXT SEARCH - No access to backend servers.");
      return;
    }

    verifyTables(context);

    // The stored start date is read and parsed here, but the next lines overwrite dateFrom.
    String strUpdateDateFrom = context.getGlobalPreferences("TEXT_SEARCH3").get("UPDATEDATE_FROM", null);
    Date dateFrom = null;
    if(strUpdateDateFrom != null)
      dateFrom = DateUtil.parseToDatabaseStandard(strUpdateDateFrom);

    // Always rescan the last five years, regardless of the stored start date
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.YEAR, -5);

    dateFrom = cal.getTime();

    Date dateTo = context.getDBTime();

    System.out.println("Updating global text index with transactions updated from "
        + dateFrom + " to " + dateTo);

    // The count returned by the registry decides whether the end time is saved below.
    int nCount = ScannerRegistry.getInstance().scanNow(context, dateFrom, dateTo);

    // Remember timestamp
    if(nCount == 0)
    {
      // Saved in database standard format so that the parse above can read it back.
      String strDateTo = DateUtil.getDatabaseStandard(dateTo);
      context.getGlobalPreferences("TEXT_SEARCH3").set("UPDATEDATE_FROM", strDateTo);
    }

    context.commit();
  }

  public static void main(String[] args)
  {
    try
    {
      // The pre-connect setup has to run before the Database is created, and the post-connect
      // setup and boot sequences need a live connection.
      SystemIntalizer.beforeDatabaseConnect();
      SystemIntalizer.getPreferencesPath();

      Database db = new Database(new CLI(args));
      UserContext context = new OASISUserContext(db);

      SystemIntalizer.postDatabaseConnect(context.getAnyConnection());
      BootSequence.boot(context);
      ingen.oasis.core.awi.BootSequence.bootBatch(context);

      IndexBuilderJob job = new IndexBuilderJob();
      job.bSkip = false;
      // No job data is passed because run does not read it.
      job.run(context, null);
    }
    catch(Exception ex)
    {
      // Failures are only logged, so the process does not exit with an error.
      Debug.getInstance().log(ex);
    }
  }

  void verifyTables(UserContext context) throws Exception
  {
    int nCount;
    try
    {
      // COUNT(*) is never negative, so only a failed query, such as a missing table, leads to the
      // table being created.
      nCount = SQL.getInt(context.getAnyConnection(), "SELECT COUNT(*) FROM TRANSACTION_SEARCH_TRIGGER WHERE TransactionType=0");
    }
    catch(Exception ex)
    {
      nCount = -1;
    }

    if(nCount < 0)
    {
      // The five-column primary key is the same identity that DocumentHistogram builds its
      // signature from, with -1 standing for an unknown part. GO ends the script batch for the
      // database script runner.
      String strQuery = "CREATE TABLE TRANSACTION_SEARCH_TRIGGER\n" +
        "(\n" +
        "  TransactionType                      INTEGER NOT NULL,\n" +
        "  TransactionDBID                      CHAR(32) NOT NULL,\n" +
        "  TransactionID                        INTEGER NOT NULL,    -- use -1 if not known\n" +
        "  TransactionSubID                     INTEGER NOT NULL,    -- use -1 if not known\n" +
        "  AttachmentID                         INTEGER NOT NULL,    -- use -1 if not known\n" +
        "\n" +
        "  LastUpdateDate                       DATETIME NULL,\n" +
        "\n" +
        "  PRIMARY KEY\n" +
        "  (\n" +
        "    TransactionType,\n" +
        "    TransactionDBID,\n" +
        "    TransactionID,\n" +
        "    TransactionSubID,\n" +
        "    AttachmentID\n" +
        "  )\n" +
        ")\n" +
        "GO\n";

      try(StringBufferInputStream is = new StringBufferInputStream(strQuery))
      {
        DBA.runDBScript(context.getAnyConnection(), null, is);
      }
    }
  }

  /**
   * Runs one statement and commits it at once. Errors are logged and swallowed, so callers cannot
   * tell whether the statement succeeded.
   */
  static void execute(UserContext context, String strSQL)
  {
    try(Statement stmt = context.getAnyConnection().createStatement();)
    {
      stmt.execute(strSQL);
      context.commit();
    }
    catch(Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
}
