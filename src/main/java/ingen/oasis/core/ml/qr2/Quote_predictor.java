/*
 * Scores open quotes with the trained per-state classifiers and stores the results in PAT_QRP
 * records. makePredictions first refreshes the rescan queue through QuoteDataSet, then takes each
 * flagged quote in turn: missing, lost and ignored-status quotes are only marked, while the rest
 * get a ProjectModel, a walk-sequence summary with dates, and per-manufacturer or per-line
 * predictions depending on spec registration. Each record is saved and committed before the next
 * quote is fetched.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.interapp.quotes.IQuoteManufacturer;
import ingen.oasis.interapp.quotes.IQuoteTotals;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.quotes.CHSC_QUOTE_STATUS;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import norian.json.JObject;
import norian.math.BDMath;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class Quote_predictor
{
  UserContext context;
  AnalysisSettings settings;
  QuoteStateClassification qsc;
  /**
   * When true, PAT_QRP and PAT_QRP_LINE are truncated first, so assessQuoteActivity rebuilds a
   * record for each active quote.
   */
  boolean bRedoAllPredictions = false;
  /**
   * Caps how many predicted state hops are chained while searching for CREATEPO.
   */
  static final int MAX_DEPTH = 10;

  public Quote_predictor(UserContext context)
    throws Exception
  {
    this.context = context;
    settings = new AnalysisSettings(context);
    qsc = new QuoteStateClassification(settings);
    qsc.loadClassifiers(context);
  }

  /**
   * A status code counts as lost only if it maps to a known status flagged to be calculated as a
   * loss; unknown codes are not lost.
   */
  boolean isLost(int n)
  {
    boolean b = false;
    CHSC_QUOTE_STATUS s = CHSC_QUOTE_STATUS.getByCode(n);
    if (s != null && s.isCalculateAsLoss())
      b = true;
    return b;
  }

  public void makePredictions()
    throws Exception
  {
    setupTables(context);
    if (bRedoAllPredictions)
      clearTables(context);
    QuoteDataSet qds = new QuoteDataSet(context, settings);
    qds.assessQuoteActivity(context);
    // Commits the refreshed queue before draining it, so flags set by assessQuoteActivity persist
    // even if a later quote fails.
    context.commit();
    QRPTransactionSet qrpts = qds.getNextQuoteToAnalyze(context);
    while (qrpts != null)
    {
      CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context,
        qrpts.getQuoteDBID(), qrpts.getQuoteID());
      // Checks run in order: deleted, then lost, then ignored status; only the remaining quotes
      // are modelled.
      if (quote == null)
      {
        qrpts.setDeleted();
      }
      else if (isLost(quote.getStatus()))
      {
        qrpts.setLost();
      }
      else if (settings.isIgnoredQuoteStatus(quote.getStatus()))
      {
        qrpts.setIgnored();
      }
      else
      {
        ProjectModel pm = new ProjectModel(context, settings, quote.getParentDBID(),
          quote.getParentID(), quote.getParentSubID(), quote.getDBID(), quote.getQuoteID());
        pm.createStates();
        // The walk sequence gets optional dates appended, e.g. "<walk>; FirstSubmittal=<date>"
        // when only the first submittal is known.
        String strT = pm.getWalkSequence();
        Date dateFirstSubmittal = pm.getFirstSubmittalDate();
        if (dateFirstSubmittal != null)
        {
          strT += "; FirstSubmittal=" +
              DateUtil.getDatabaseStandard(dateFirstSubmittal, false);
        }
        Date dateLastSubmittal = pm.getLastSubmittalDate();
        if (dateLastSubmittal != null)
        {
          strT += "; LastSubmittal=" +
              DateUtil.getDatabaseStandard(dateLastSubmittal, false);
        }
        qrpts.setCurrentWalkSequence(strT);
        qrpts.setOriginalBidDate(pm.getOriginalBidDate());
        qrpts.setFirstReleaseDate(pm.getFirstReleaseDate(pm.getQuoteTransactionSet()));
        // Cleared here; getPrediction sets it again only when the classifiers return at least one
        // prediction.
        qrpts.setCurrentSalesStage(null);
        IQuoteTransactionSet tset = pm.getQuoteTransactionSet();
        if (tset != null)
        {
          if (NString.convertStringToBoolean(tset.getQuote().getSpecRegistration()))
          {
            evaluateAsSpecCredit(qrpts, pm, tset);
          }
          else
          {
            evaluateAsLocalReleases(qrpts, pm, tset);
          }
        }
      }
      qrpts.save(context);
      context.commit();
      qrpts = qds.getNextQuoteToAnalyze(context);
    }
  }

  void evaluateAsSpecCredit(QRPTransactionSet qrpts, ProjectModel pm, IQuoteTransactionSet tset)
    throws Exception
  {
    tset.loadOrderData(1);
    boolean bHasOrders = !tset.getPOData().isEmpty();
    Prediction p = getPrediction(qrpts, pm);
    int nLevel = 0;
    for (IQuoteManufacturer qm : tset.getManufacturerList())
    {
      if (settings.isTrackedManufacturer(qm.getManufacturerID()))
      {
        IQuoteTotals qt = qm.getTotals(null);
        // A tracked manufacturer is scored only when its level-0 total sell price is nonzero, and
        // every such manufacturer receives the same prediction p.
        if (qt != null && !BDMath.isZero(qt.getTotalSellPrice(nLevel)))
        {
          qrpts.addPrediction(pm, qm, p, bHasOrders);
        }
      }
    }
  }

  void evaluateAsLocalReleases(QRPTransactionSet qrpts, ProjectModel pm, IQuoteTransactionSet tset)
    throws Exception
  {
    IQuoteTransactionSetRow rowOption = null;
    tset.loadOrderData(1);
    boolean bHasOrders = !tset.getPOData().isEmpty();
    Prediction p = getPrediction(qrpts, pm);
    if (tset.getRows() != null)
    {
      // Option rows act as headers: the kind of the latest option row decides how the ordinary
      // rows after it are handled. Rows before any option are scored; under a plain option they
      // are scored unless the project is in a win state; under win they are scored, under lost
      // recorded as lost, under abandoned or pending recorded as ignored.
      for (IQuoteTransactionSetRow row : tset.getRows())
      {
        if (row.isOptionAny())
        {
          rowOption = row;
        }
        else if (rowOption == null)
        {
          if (isTrackedLine(row))
            qrpts.addPrediction(pm, row, p, bHasOrders);
        }
        else if (rowOption.isOption())
        {
          if (!pm.isWinState() && isTrackedLine(row))
            qrpts.addPrediction(pm, row, p, bHasOrders);
        }
        else if (rowOption.isOptionWin())
        {
          if (isTrackedLine(row))
            qrpts.addPrediction(pm, row, p, bHasOrders);
        }
        else if (rowOption.isOptionLost())
        {
          if (isTrackedLine(row))
            qrpts.addLost(pm, row);
        }
        else if (rowOption.isOptionAbandoned() || rowOption.isOptionPending())
        {
          if (isTrackedLine(row))
            qrpts.addIgnored(pm, row);
        }
      }
    }
  }

  boolean isTrackedLine(IQuoteTransactionSetRow row)
  {
    boolean b;
    // Blank rows and part rows without a part number are never tracked; otherwise the row must be
    // one of the listed kinds and from a tracked manufacturer.
    if (row.isBlank())
    {
       b = false;
    }
    else if (row.isPart() && NString.blank(row.getPartNumber()))
    {
       b = false;
    }
    else
    {
      b = row.isPart() || row.isAcc() || row.isKitComponentOrLamp(true) ||
        row.isLot() || row.isOverage() || row.isProfit();
      if (b)
         b = settings.isTrackedManufacturer(row.getManufacturerID());
    }
    return b;
  }

  Prediction getPrediction(QRPTransactionSet qrpts, ProjectModel pm)
    throws Exception
  {
    Prediction pR = null;
    Quote_extract ext = new Quote_extract(context);
    List<State> alStates = pm.getTransitionStates();
    if (!alStates.isEmpty())
    {
      // Trailing CREATEPO states are skipped to find the stage to predict from: states A, B,
      // CREATEPO, CREATEPO give B, while all-CREATEPO leaves index 0 and yields no prediction.
      State state = alStates.get(alStates.size() - 1);
      if (state.getState() != null && state.getState().equals("CREATEPO"))
      {
        for (int nState = alStates.size() - 2; nState >= 0; nState--)
        {
          state = alStates.get(nState);
          if (!state.getState().equals("CREATEPO"))
          {
            break;
          }
        }
      }
      if (state.getState() != null && !state.getState().equals("CREATEPO"))
      {
        JObject jo = ext.getJSON(pm, state);
        List<Prediction> al = makePredictions(1, null, jo, state.getState(),
          state.getLastEventDate());
        if (!al.isEmpty())
        {
          qrpts.setCurrentSalesStage(state.getState());
          for (Prediction p : al)
          {
            // Keeps the highest accuracy; on a tie the earlier prediction stays, and null is
            // returned when none exist.
            if (pR == null || pR.getAccuracy() < p.getAccuracy())
              pR = p;
          }
        }
      }
    }
    return pR;
  }

  /**
   * Recursively follows predicted next states with the same feature row and date at every level;
   * each path reaching CREATEPO becomes a leaf whose parent is the prediction that led to it (null
   * at depth 1), and paths with no next state or not at CREATEPO by MAX_DEPTH add nothing.
   */
  List<Prediction> makePredictions(int nDepth, Prediction pParent, JObject jo, String strStateNow, Date dateLast)
  {
    List<Prediction> alFinal = new ArrayList<Prediction>();
    QuoteClassifier qc = qsc.getClassifier(strStateNow);
    if (qc != null)
    {
      List<Prediction> al = qc.makePrediction(jo, dateLast);
      for (Prediction p : al)
      {
        if (p.getNextState() == null)
        {
          int i = 10;
        }
        else if (p.getNextState().equals("CREATEPO"))
        {
          p.setParentPrediction(pParent);
          p.setPredictionState(p.getNextState());
          alFinal.add(p);
        }
        else if (nDepth < MAX_DEPTH)
        {
          p.setPredictionState(p.getNextState());
          List<Prediction> al4 = makePredictions(nDepth + 1, p, jo, p.getNextState(), dateLast);
          alFinal.addAll(al4);
        }
      }
    }
    else
    {
      int i = 10;
    }
    return alFinal;
  }

  void setupTables(UserContext context)
    throws SQLException
  {

  }

  void clearTables(UserContext context)
    throws SQLException
  {
    // Truncation failures are logged as warnings and the run continues with the existing rows.
    try (Statement stmt = context.getAnyConnection().createStatement();)
    {
      stmt.execute("TRUNCATE TABLE PAT_QRP");
      stmt.execute("TRUNCATE TABLE PAT_QRP_LINE");
    }
    catch (Exception ex)
    {
      Debug.getInstance().log("WARN: " + ex);
    }
    setupTables(context);
  }

  public static void main(String[] args)
  {
    try
    {
      SystemIntalizer.beforeDatabaseConnect();
      SystemIntalizer.getPreferencesPath();
      Connection conn = DBLogin.getAnyConnection();
      UserContext context = new OASISUserContext(conn);
      SystemIntalizer.prepareCaches(context.getAnyConnection());
      Quote_predictor i = new Quote_predictor(context);
      i.makePredictions();
      context.commit();
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
    System.exit(0);
  }
}
