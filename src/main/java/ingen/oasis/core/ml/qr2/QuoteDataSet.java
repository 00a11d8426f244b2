/*
 * Keeps the PAT_QRP rescan queue in step with CHSC_QUOTE and hands its entries out one at a time.
 * assessQuoteActivity runs first: it scans quotes updated within the configured active-year
 * window, creates a PAT_QRP record for each quote that has none, and flags changed quotes for
 * rescan. getNextQuoteToAnalyze then drains the flagged list, wrapping each entry in a
 * QRPTransactionSet.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.core.ml.data.PAT_QRP;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import norian.sql.Quote;

public class QuoteDataSet
{
  AnalysisSettings settings;
  Quote q;
  /**
   * Cached rescan list consumed by getNextQuoteToAnalyze; null means it is reloaded on the next
   * call.
   */
  List<PAT_QRP> alQRP = null;

  public QuoteDataSet(UserContext context, AnalysisSettings settings)
  {
    this.settings = settings;
    q = Quote.getInstance(context.getAnyConnection());
  }

  String getCandidateQuoteSetQuery(UserContext context)
    throws SQLException
  {
    Calendar cal = Calendar.getInstance();
    // Example: with 2 active years, a run today selects quotes whose UpdateDate is later than this
    // date two years ago.
    cal.add(Calendar.YEAR, -settings.getQuoteActiveYears());
    Date dateStart = cal.getTime();
    String strQuery = "SELECT DBID, QuoteID "
      + " FROM CHSC_QUOTE "
      + " WHERE UpdateDate > " + q.quote(dateStart)
      + "";
    return strQuery;
  }

  public void assessQuoteActivity(UserContext context)
    throws SQLException
  {
    try (Statement stmt = context.getAnyConnection().createStatement();)
    {
      try (ResultSet rset = stmt.executeQuery(getCandidateQuoteSetQuery(context));)
      {
        while (rset.next())
        {
          String strDBID = rset.getString(1);
          int nQuoteID = rset.getInt(2);
          PAT_QRP qrp = PAT_QRP.getForQuote(context, strDBID, nQuoteID);
          CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().
            getQuote(context, strDBID, nQuoteID);
          // A quote with no PAT_QRP gets one built from the quote itself; an existing record is
          // re-flagged only when it is not already marked and the quote changed after the record's
          // own update date.
          if (qrp == null)
          {
            qrp = new PAT_QRP(quote);
            qrp.save(context.getAnyConnection());
          }
          else if (qrp.isRescan() == false && qrp.getUpdateDate().before(quote.getUpdateDate()))
          {
            qrp.setRescan("Y");
            qrp.save(context.getAnyConnection());
          }
          // Commits after each row, so records handled before a failure stay saved.
          context.commit();
        }
      }
    }
  }

  public QRPTransactionSet getNextQuoteToAnalyze(UserContext context)
    throws SQLException
  {
    QRPTransactionSet qrpts = null;
    if (alQRP == null)
       alQRP = PAT_QRP.getQuotesToRescan(context);
    // An emptied list is reset to null, so the caller sees null once and a later call queries the
    // rescan list again.
    if (alQRP.isEmpty())
    {
      alQRP = null;
    }
    else
    {
      qrpts = new QRPTransactionSet(context, alQRP.remove(0));
    }
    return qrpts;
  }
}
