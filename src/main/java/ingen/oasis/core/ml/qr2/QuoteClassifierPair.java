/*
 * Pairs two classifiers for one quote state: cNext predicts STATE_NEXT and cWeeks predicts WEEKS.
 * learn trains both on the same data, testModel sets each one's accuracy as correct over counted
 * answers, and makePrediction classifies the next state first, writes it into the row, then
 * classifies weeks. The product of the two accuracies ranks predictions, and getState and setState
 * carry both classifiers and accuracies through XML.
 */
package ingen.oasis.core.ml.qr2;

import ingen.oasis.core.ml.util.Tuple;

import java.util.Date;

import norian.json.JObject;
import norian.ml.classifiers.IClassifier;
import norian.ml.classifiers.IDataSet;
import norian.ml.classifiers.IResult;
import norian.ml.classifiers.ITuple;
import norian.ml.classifiers.Simplified.SimplifiedClassifier;
import norian.ml.classifiers.test.ClassifierAuditor;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class QuoteClassifierPair
{
	SimplifiedClassifier	cNext;
	double					dNextAccuracy = 0.0;
	SimplifiedClassifier	cWeeks;
	double					dWeeksAccuracy = 0.0;

	public QuoteClassifierPair()
	{
		cNext = new SimplifiedClassifier();
		cWeeks = new SimplifiedClassifier();
	}

	/**
	 * A classifier is replaced only when its saved node has children, otherwise the current one is
	 * kept; a negative accuracy attribute is clamped to 0.
	 */
	public void setState(IXMLNode nQ2)
	{
		IXMLNode nNext = nQ2.getNodeAtPath("Next.SimplifiedClassifier");

		if (nNext != null)
		{
			if (nNext.getChildren() != null)
			{
				cNext = new SimplifiedClassifier();
				cNext.setState(nNext);
			}
		}

		dNextAccuracy = nQ2.getNodeAtPath("Next").getAttributeDoubleValue("Accuracy");
		if (dNextAccuracy < 0)
			dNextAccuracy = 0;

		IXMLNode nWeeks = nQ2.getNodeAtPath("Weeks.SimplifiedClassifier");

		if (nWeeks != null)
		{
			if (nWeeks.getChildren() != null)
			{
				cWeeks = new SimplifiedClassifier();
				cWeeks.setState(nWeeks);
			}
		}

		dWeeksAccuracy = nQ2.getNodeAtPath("Weeks").getAttributeDoubleValue("Accuracy");
		if (dWeeksAccuracy < 0)
			dWeeksAccuracy = 0;
	}

	public IXMLNode getState()
	{
		IXMLNode nQuoteClassifierPair = new XMLNode();
		nQuoteClassifierPair.setNodeName("QuoteClassifierPair");

		IXMLNode nNext = new XMLNode();
		nNext.setNodeName("Next");
		nQuoteClassifierPair.add(nNext);
		nNext.add(cNext.getState());
		nNext.setAttributeDoubleValue("Accuracy", dNextAccuracy);

		IXMLNode nWeeks = new XMLNode();
		nWeeks.setNodeName("Weeks");
		nQuoteClassifierPair.add(nWeeks);
		nWeeks.add(cWeeks.getState());
		nWeeks.setAttributeDoubleValue("Accuracy", dWeeksAccuracy);

		return nQuoteClassifierPair;
	}

	public int learn(IDataSet ds)
	{
		// WEEKS is the other classifier's target, so the next-state model is kept from splitting
		// on it.
		cNext.ignoreAttribute("WEEKS");
		cNext.learn(ds, "STATE_NEXT");
		cWeeks.learn(ds, "WEEKS");

		return 1;
	}

	public Prediction makePrediction(JObject jo, Date dateLast)
	{
		Prediction p = null;

		ITuple tuple = new Tuple(jo);

		IResult rNext = cNext.classify(tuple);

		if (rNext != null)
		{
			// Stores the predicted next state in the caller's row under STATE_NEXT, the attribute
			// the weeks classifier was trained alongside.
			jo.set("STATE_NEXT", rNext.getValue());

			IResult rWeeks = cWeeks.classify(tuple);

			// The weeks result may be null and is passed on as is.
			p = new Prediction(rNext, rWeeks, dateLast, getAccuracy());
		}

		return p;
	}

	/**
	 * Combined accuracy, e.g. 0.8 next-state times 0.5 weeks gives 0.4; it stays 0 until tested or
	 * loaded.
	 */
	public double getAccuracy()
	{
		return dNextAccuracy * dWeeksAccuracy;
	}

	public void testModel(IDataSet ds, String strDescription)
			throws Exception
	{
		System.out.println("Testing state " + strDescription + " prediction to next state.");
		dNextAccuracy = test(cNext, ds, "STATE_NEXT");

		System.out.println("Testing state " + strDescription + " prediction on when in weeks.");
		dWeeksAccuracy = test(cWeeks, ds, "WEEKS");
	}

	/**
	 * Tuples the classifier gives no answer for are not counted, so accuracy covers answered
	 * tuples only, e.g. 30 correct of 40 answered gives 0.75; with no answers it stays 0.
	 */
	double test(IClassifier c, IDataSet sliceTest, String strClassificationAttribute)
	{
		double dAccuracy = 0;

		ClassifierAuditor audit = new ClassifierAuditor();

        for (int nTest=0; nTest < sliceTest.getLength(); nTest++)
        {
        	ITuple tuple = sliceTest.getTuple(nTest);
            IResult att = c.classify(tuple);

            if (att != null)
            	audit.count(tuple.getAttribute(strClassificationAttribute).getValue(), att.getValue());
        }

        audit.print();

        if (audit.getTotalCount() > 0)
        {
        	dAccuracy = (double)audit.getTotalCorrect() / audit.getTotalCount();
        }

        return dAccuracy;
	}
}
