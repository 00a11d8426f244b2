/*
 * Trains the per-state quote classifiers from history. extractData selects quotes that are not
 * closed and have a bid date within the learning-history window, queues one Quote_learning_thread
 * per quote on a ThreadBottle, and waits for all of them before closing the extract files they
 * wrote through the shared QuoteStateClassification. process then trains, tests, removes the
 * extract files, saves the models and reports counts; main runs the same process from the command
 * line.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.batch.service.Database;
import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.logging.LogStats;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;

import norian.sql.Quote;
import norian.util.CLI;
import norian.util.Debug;
import norian.util.ThreadBottle;

public class Quote_learning
{
  UserContext context;
  AnalysisSettings settings;
  QuoteStateClassification qsc;

  public Quote_learning(UserContext context)
    throws IOException
  {
    this.context = context;
    settings = new AnalysisSettings(context);
    qsc = new QuoteStateClassification(settings);
  }

  int extractData()
    throws Exception
  {
    Calendar cal = Calendar.getInstance();
    cal.add(Calendar.YEAR, -settings.getQuoteLearningHistoryYears());
    Date dateStart = cal.getTime();
    Quote q = Quote.getInstance(context.getAnyConnection());
    CHSC_QUOTE_STATUS statusClosed = CHSC_QUOTE_STATUS.getClosed();
    String strQuery = "SELECT ParentDBID, ParentID, ParentSubID, DBID, QuoteID "
      + " FROM CHSC_QUOTE "
      + " WHERE Status <> " + statusClosed.getQuoteStatusID()
      + " AND BidDate > " + q.quote(dateStart)
      + "";
    int nCount = 0;
    Debug.getInstance().log("Learning quotes - extracting data ... Identifying quotes");
    // Threads are only queued while the result set is read; none runs until start, so the query's
    // statement is already closed when work begins.
    ThreadBottle tb = new ThreadBottle("Learning quotes", settings.getThreadCount());
    try (Statement stmt = context.getAnyConnection().createStatement();)
    {
      try (ResultSet rset = stmt.executeQuery(strQuery);)
      {
        while (rset.next())
        {
          nCount++;
          tb.add(new Quote_learning_thread(context, settings, qsc, rset.getString(1),
            rset.getInt(2), rset.getInt(3), rset.getString(4), rset.getInt(5)));
        }
      }
    }
    Debug.getInstance().log("Learning quotes - extracting data ... Processing");
    tb.start();
    // Closing must wait for every thread, since each thread writes rows into these extract files.
    tb.waitAllDone();
    qsc.closeExtractFiles();
    // The count is quotes queued, not rows written; a quote whose thread fails still counts.
    return nCount;
  }

  public void process()
    throws Exception
  {
    Debug.getInstance().log("Learning quotes - extracting data ...");
    int nCount = extractData();
    context.commit();
  Debug.getInstance().log(" ... Events " + nCount);
    Debug.getInstance().log("Learning quotes - training ...");
    // Training works from what extractData produced; the leaf total is reported in the final stat.
    int nLeaves = qsc.doLearning(context);
    context.commit();
  Debug.getInstance().log(" ... Leaves " + nLeaves);
  Debug.getInstance().log("Tesing ...");
    qsc.testModels();
  qsc.deleteExtractFiles();
    Debug.getInstance().log("Saving ...");
    qsc.saveModels(context);
    Debug.getInstance().log("Learning quotes - done.");
    LogStats.getInstance().sendStat(context, "ML_QR2", "ML_QR2", "DataPoints: " + nCount + "; Leaves: " + nLeaves + "; ", "" );
  }

  public static void main(String[] args)
  {
    try
    {
      SystemIntalizer.beforeDatabaseConnect();
      SystemIntalizer.getPreferencesPath();
       Database db = new Database(new CLI(args));
      UserContext context = new OASISUserContext(db);
      SystemIntalizer.prepareCaches(context.getAnyConnection());
      Quote_learning i = new Quote_learning(context);
      i.process();
      context.commit();
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
    // Exits with status 0 whether or not process succeeded; failures appear only in the Debug log.
    System.exit(0);
  }
}
