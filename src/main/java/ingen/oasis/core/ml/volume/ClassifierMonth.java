/*
 * Learns, for one group key, twelve separate classifiers, one per horizon n from 1 to 12, each
 * predicting the field TerritorySell-MTn, plus one average earnings rate. learn must run before
 * getState or getPrediction, which index the classifier array by month and hit a null entry
 * otherwise; months outside 1 to 12 fall outside the array.
 */
package ingen.oasis.core.ml.volume;

import norian.ml.classifiers.IAttribute;
import norian.ml.classifiers.IResult;
import norian.ml.classifiers.ITuple;
import norian.ml.classifiers.Simplified.SimplifiedClassifier;
import norian.ml.classifiers.test.ClassifierAuditor;
import norian.util.Debug;
import norian.xml.doc.IXMLNode;

public class ClassifierMonth
{
	String						strKey;
	SimplifiedClassifier[]		aC = new SimplifiedClassifier[12];
	int							nEarningsRate;
	
	public ClassifierMonth(String str)
	{
		strKey = str;
	}
	
	void learnEarnings(TrainingSet ts)
	{
		double	dEarnings = 0;
		int		nCount = 0;
		
		for(int nRow = 0; nRow < ts.getLength(); nRow++)
		{
			IAttribute	a = ts.getTuple(nRow).getAttribute(
				"TerritoryEarningsRate");
			
			if (a != null)
			{
				int n = norian.math.Integer.parse(a.getValue());
				
				if (n > 0)
				{
					dEarnings += n;
					nCount++;
				}
			}
		}
		// The average covers only positive rates, e.g. 10, 0 and 15 give 25/2 = 12.5, truncated to
		// 12; with none, 0/0 is NaN and the int cast gives 0.
		dEarnings /= nCount;
		nEarningsRate = (int)dEarnings;
	}
	
	public void learn(TrainingSet ts, boolean bDebug)
	{
		learnEarnings(ts);
		for(int nMonth = 1; nMonth <= 12; nMonth++)
		{
			Debug.getInstance().log("Learning " + strKey + " month " + nMonth);
			SimplifiedClassifier	sc = new SimplifiedClassifier();
			
			aC[nMonth - 1] = sc;
			
			String	strLearnField = "TerritorySell-MT" + nMonth;

			// Every horizon target and the raw territory, earnings, quote and PO fields are passed
			// to ignoreAttribute; the F-suffixed quote fields, such as BID_QuoteCountF, are not in
			// this list and stay usable as inputs.
			sc.ignoreAttribute("TerritorySell-MT1");
			sc.ignoreAttribute("TerritorySell-MT2");
			sc.ignoreAttribute("TerritorySell-MT3");
			sc.ignoreAttribute("TerritorySell-MT4");
			sc.ignoreAttribute("TerritorySell-MT5");
			sc.ignoreAttribute("TerritorySell-MT6");
			sc.ignoreAttribute("TerritorySell-MT7");
			sc.ignoreAttribute("TerritorySell-MT8");
			sc.ignoreAttribute("TerritorySell-MT9");
			sc.ignoreAttribute("TerritorySell-MT10");
			sc.ignoreAttribute("TerritorySell-MT11");
			sc.ignoreAttribute("TerritorySell-MT12");
			sc.ignoreAttribute("TerritoryCommission");
			sc.ignoreAttribute("TerritoryOverageSplit");
			sc.ignoreAttribute("TerritorySell");
			sc.ignoreAttribute("TerritoryEarnings");
			sc.ignoreAttribute("TerritoryEarningsF");
			sc.ignoreAttribute("TerritoryEarningsRate");
			sc.ignoreAttribute("TerritoryEarningsRateF");
			sc.ignoreAttribute("BID_QuoteCount");
			sc.ignoreAttribute("OBD_QuoteCount");
			sc.ignoreAttribute("BID_QuoteLineCount");
			sc.ignoreAttribute("OBD_QuoteLineCount");
			sc.ignoreAttribute("BID_QuoteSell");
			sc.ignoreAttribute("OBD_QuoteSell");
			sc.ignoreAttribute("POLineCount");
			sc.ignoreAttribute("POCount");

			sc.learn(ts, strLearnField);
			
			// Each learned classifier is re-run on its own training rows and the
			// actual-versus-predicted pairs are counted; the audit is printed only when bDebug is
			// set.
			ClassifierAuditor audit = new ClassifierAuditor();
			
			for(int nTest = 0; nTest < ts.getLength(); nTest++)
			{
				ITuple		tuple = ts.getTuple(nTest);
				IResult		att = sc.classify(tuple);
				
				audit.count(tuple.getAttribute(strLearnField).getValue(),
					att.getValue());
			}
			if (bDebug)
			{
				audit.print();
			}
		}
	}

	public IXMLNode getState(int nMonth)
	{
		IXMLNode	nGroup = aC[nMonth-1].getState();
		
		nGroup.setAttribute("name", strKey);
		nGroup.setAttribute("month", ""+nMonth);
		nGroup.setAttribute("EarningsRate", ""+nEarningsRate);
		return nGroup;
	}

	public int getAverageEarnings()
	{
		return nEarningsRate;
	}
	
	public IResult getPrediction(ITuple tuple, int nMonth)
	{
		IResult r = aC[nMonth-1].classify(tuple);
		
		return r;
	}
}
