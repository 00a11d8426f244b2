/*
 * Worker for one quote during learning: it builds the quote's ProjectModel on its own cloned
 * connection, extracts a feature row for each transition state except the last, and writes each
 * row to the classifier for that state's name.
 */
package ingen.oasis.core.ml.qr2;

import istad.chs.UserContext;

import java.util.List;

import norian.json.JObject;
import norian.util.Debug;

public class Quote_learning_thread implements Runnable
{
  UserContext contextT;
  AnalysisSettings settings;
  QuoteStateClassification qsc;
  String strParentDBID;
  int nParentID;
  int nParentSubID;
  String strDBID;
  int nQuoteID;

  public Quote_learning_thread(UserContext contextT,
    AnalysisSettings settings, QuoteStateClassification qsc,
    String strParentDBID, int nParentID, int nParentSubID,
    String strDBID, int nQuoteID)
  {
    this.contextT = contextT;
    this.settings = settings;
    this.qsc = qsc;
    this.strParentDBID = strParentDBID;
    this.nParentID = nParentID;
    this.nParentSubID = nParentSubID;
    this.strDBID = strDBID;
    this.nQuoteID = nQuoteID;
  }

  public void run()
  {
    // The clone is closed by try-with-resources, so each worker releases its own connection.
    try (UserContext context = contextT.cloneNewConnection();)
    {
      ProjectModel pm = new ProjectModel(context, settings, strParentDBID, nParentID,
        nParentSubID, strDBID, nQuoteID);
      pm.createStates();
      Quote_extract ext = new Quote_extract(context);
      List<State> alStates = pm.getTransitionStates();
      for (int nState = 0; nState < alStates.size() - 1; nState++)
      {
        State state = alStates.get(nState);
        JObject jo = ext.getJSON(pm, state);
        QuoteClassifier qc = qsc.getCreateClassifier(state.getState());
        qc.writeExtract(jo);
      }
    }
    catch (Exception ex)
    {
      // Errors are logged and swallowed, so one failing quote does not stop the other queued
      // workers.
      Debug.getInstance().log(ex);
    }
  }
}
