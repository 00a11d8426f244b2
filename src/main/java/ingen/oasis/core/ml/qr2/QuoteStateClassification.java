/*
 * Holds one QuoteClassifier per sales state name and applies each lifecycle step to all of them.
 * The state list is read from and written back to the QuoteControlState XML kept by
 * AnalysisSettings, as State children carrying a name attribute, so loadClassifiers restores the
 * set that saveModels stored. During learning, extractor threads create classifiers on demand;
 * afterwards the batch methods close or delete extract files, train, test and save across every
 * entry.
 */
package ingen.oasis.core.ml.qr2;

import istad.chs.UserContext;

import java.util.HashMap;
import java.util.List;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class QuoteStateClassification
{
  AnalysisSettings settings;
  /**
   * Keyed by state name; HashMap iteration order is unspecified, so the batch loops visit
   * classifiers in no set order.
   */
  HashMap<String, QuoteClassifier> hmClassifiers = new HashMap<String, QuoteClassifier>();

  public QuoteStateClassification(AnalysisSettings settings)
  {
    this.settings = settings;
  }

  public List<String> getStates()
  {
    return norian.util.HashMap.getAndSortKeysAL(hmClassifiers);
  }

  public void loadClassifiers(UserContext context)
    throws Exception
  {
    // Clearing first means a reload replaces the previous set rather than merging with it.
    hmClassifiers.clear();
    IXMLNode n = settings.getQuoteControlState(context);
    if (n != null && n.getChildren() != null)
    {
      for (IXMLNode nChild : n.getChildren())
      {
        String strState = nChild.getAttributeValue("name");
        QuoteClassifier qc = new QuoteClassifier(settings, strState);
        qc.loadClassifiers(context);
        hmClassifiers.put(strState, qc);
      }
    }
  }

  /**
   * Synchronized so concurrent extractor threads asking for the same new state share one
   * classifier instead of each putting its own.
   */
  public synchronized QuoteClassifier getCreateClassifier(String str)
  {
    QuoteClassifier qc = hmClassifiers.get(str);
    if (qc == null)
    {
      qc = new QuoteClassifier(settings, str);
      hmClassifiers.put(str, qc);
    }
    return qc;
  }

  /**
   * Unlike getCreateClassifier, returns null for a state that has no classifier.
   */
  public QuoteClassifier getClassifier(String str)
  {
    QuoteClassifier qc = hmClassifiers.get(str);
    return qc;
  }

  public void closeExtractFiles()
    throws Exception
  {
    for (QuoteClassifier qc : hmClassifiers.values())
    {
      qc.closeExtractFile();
    }
  }

  public void deleteExtractFiles()
    throws Exception
  {
    for (QuoteClassifier qc : hmClassifiers.values())
    {
      qc.deleteExtractFile();
    }
  }

  public int doLearning(UserContext context)
    throws Exception
  {
    int nLeaves = 0;
    for (QuoteClassifier qc : hmClassifiers.values())
    {
      // Sums the leaf counts each classifier reports, giving the total logged after training.
      nLeaves += qc.learn();
    }
    return nLeaves;
  }

  public void saveModels(UserContext context)
    throws Exception
  {
    IXMLNode n = new XMLNode();
    n.setNodeName("QuoteControlState");
    for (QuoteClassifier qc : hmClassifiers.values())
    {
      qc.save(context);
      IXMLNode nState = new XMLNode();
      n.add(nState);
      nState.setNodeName("State");
      nState.setAttribute("name", qc.getStateNow());
    }
    settings.saveQuoteControlState(context, n);
  }

  public void testModels()
    throws Exception
  {
    for (QuoteClassifier qc : hmClassifiers.values())
    {
      qc.testModel();
    }
  }
}
