/*
 * Keeps one ClassifierMonth per DataExtract group key, created in learn only for groups with
 * enough data, and uses it to fill predicted values back into those groups' monthly events.
 * getPrediction yields twelve horizon results, averagePrediction turns them into one value from
 * past actuals, and both prediction passes store that value under the field name plus _Predicted.
 * Prediction methods assume learn ran on the same DataExtract, since a key with no classifier
 * makes hmGroup.get return null.
 */
package ingen.oasis.core.ml.volume;

import ingen.oasis.core.ml.util.Tuple;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

import norian.json.JObject;
import norian.ml.classifiers.IResult;
import norian.ml.classifiers.ITuple;
import norian.util.DateUtil;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class Classifiers
{
	HashMap<String,ClassifierMonth>		hmGroup = new HashMap<>();
	
	public void learn(DataExtract de, boolean bDebug)
	{
		for(String strKey : de.getKeys())
		{
			TrainingSet	ts = de.getTrainingSet(strKey);
			
			if (ts.hasEnoughData())
			{
				ClassifierMonth ec = new ClassifierMonth(strKey);
				
				hmGroup.put(strKey, ec);
				ec.learn(ts, bDebug);
			}
		}
	}
	
	public void save(File file) throws Exception
	{
		IXMLNode	n = new XMLNode();
		
		n.setNodeName("VolumeK");
		for(String strKey : hmGroup.keySet())
		{
			ClassifierMonth cm = hmGroup.get(strKey);
			
			for(int nMonth = 1; nMonth <= 12; nMonth++)
			{
				n.add(cm.getState(nMonth));
			}
		}
		DocWriter.getInstance().write(file, n);
	}

	public Integer[] getPrediction(String strKey, JObject jo)
	{
		Integer[]	p = new Integer[12];
		ITuple		tuple = new Tuple(jo);
		
		for(int nMonth = 1; nMonth <= 12; nMonth++)
		{
			IResult r = hmGroup.get(strKey).getPrediction(tuple, nMonth);
			
			p[nMonth-1] = r.getResultGenericQualification();
		}
		return p;
	}
	
	public int getAverageEarnings(String strKey)
	{
		double	d = 0;
		int		nCount = 0;
		
		for(int nMonth = 1; nMonth <= 12; nMonth++)
		{
			// The same group value is read on every pass, so the result equals that rate when
			// positive; otherwise 0/0 is NaN and the cast returns 0.
			int n = hmGroup.get(strKey).getAverageEarnings();
			
			if (n > 0)
			{
				d += n;
				nCount++;
			}
		}
		return (int)(d / nCount);
	}
	
	public void makeTestPredictions(DataExtract de, String strField,
		int nTestMonths)
	{
		if (nTestMonths > 0)
		{
			Date	dateNow = new Date();
			// Walks nTestMonths consecutive months ending the month before now, e.g. 12 test
			// months from a March date cover last March through this February.
			Date	date = DateUtil.addMonths(dateNow, -nTestMonths);
			int		nCount = 0;

			while(nCount < nTestMonths)
			{
				for(String strKey : de.getKeys())
				{
					TrainingSet	ts = de.getTrainingSet(strKey);
	
					if (ts.hasEnoughData())
					{
						JObject jo = ts.getEvent(date, false);
						
						if (jo != null)
						{
							Integer[]	i = getPrediction(strKey, jo);
							BigDecimal	bd = averagePrediction(ts, strField,
								date, i);
							
							jo.set(strField + "_Predicted", bd);
							jo.set("AverageEarnings", getAverageEarnings(
								strKey));
						}
					}
				}
				nCount++;
				date = DateUtil.addMonths(date, 1);
			}
		}
	}
	
	public void makePredictions(DataExtract de, String strField,
		int nPredictedMonths)
		throws Exception
	{
		if (nPredictedMonths > 0)
		{
			Date	dateNow = new Date();
			Date	dateFirst = DateUtil.addMonths(dateNow, -1);

			for(String strKey : de.getKeys())
			{
				TrainingSet	ts = de.getTrainingSet(strKey);

				if (ts.hasEnoughData())
				{
					JObject		joP = ts.getEvent(dateFirst, false);
					Date		dateFrom = dateFirst;

					if (joP != null)
					{
						for(int nCount = 0; nCount < nPredictedMonths;
							nCount++)
						{
							// Each step copies the previous event through its JSON text so the
							// stored earlier month isn't altered; the copy keeps the earlier
							// month's other fields as inputs for the next prediction.
							joP = new JObject(joP.getStringValue());
							
							Date	dateP = DateUtil.addMonths(dateFrom, 1);
							Integer[]	i = getPrediction(strKey, joP);
							BigDecimal	bd = averagePrediction(ts, strField,
								dateP, i);
							
							if (bd != null)
							{
								BigDecimal	bdLast = joP.getBigDecimalForKey(
									strField);
								
								if (bdLast != null)
								{
									double d = bd.doubleValue() /
										bdLast.doubleValue();
								}
								joP.removeKey(strField);
								joP.set(strField + "_Predicted", bd);
								ts.setEvent(dateP, joP);
							}
							// The date advances even when no value could be averaged, so a gap
							// month is skipped rather than retried.
							dateFrom = dateP;
						}
					}
				}
			}
		}
	}

	BigDecimal averagePrediction(TrainingSet ts, String strField, Date dateRef,
		Integer[] i)
	{
		BigDecimal	bd = null;
		double		d = 0;
		int			nAverageDenom = 0;
		
		for(int nMonth = 1; nMonth <= 12; nMonth++)
		{
			if (i[nMonth-1] != null)
			{
				Date	dateMT = DateUtil.addMonths(dateRef, -nMonth);
				JObject	jo = ts.getEvent(dateMT, false);
				
				if (jo != null)
				{
					double dMT = jo.getDoubleForKey(strField);
					
					if (dMT > 0)
					{
						// Each prediction is read as a percentage change from the actual value n
						// months back, e.g. 200 with a prediction of 10 contributes 220; the
						// result is the mean of all contributions.
						double dR = (double)i[nMonth-1] / 100.0;
					
						d += dMT + (dMT * dR);
						nAverageDenom++;
					}
				}
			}
		}
		// Null means no horizon had both a prediction and a positive past value.
		if (nAverageDenom > 0)
		{
			bd = new BigDecimal(d / nAverageDenom);
		}
		return bd;
	}
}
