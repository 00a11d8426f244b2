/*
 * Adds month-over-month trend fields to every training set in a DataExtract. setTargetOutputFields
 * or setTargetInputFields chooses which fields are compared, and one of them must be called before
 * applyTrends, because astrFields stays null until then. For each month from dateStart to now,
 * applyTrends compares a field with its value nMonthDelta months later. The bucketed percentage
 * change is stored on the earlier month.
 */
package ingen.oasis.core.ml.volume;

import java.math.BigDecimal;
import java.util.Date;

import norian.json.JObject;
import norian.math.Fibonacci;
import norian.util.DateUtil;

public class TrendPercentage
{
	
	Date dateStart;
	String[] astrFields;
	
	public void setTargetOutputFields()
	{
		String[] astr = {"TerritorySell"};
		this.astrFields = astr;
	}
	
	public void setTargetInputFields()
	{
		String[] astr = {"POCount","POLineCount",
					"OBD_QuoteCount",
					"OBD_QuoteLineCount",
					"OBD_QuoteSell",
					"BID_QuoteCount",
					"BID_QuoteLineCount",
					"BID_QuoteSell"};
		this.astrFields = astr;
	}
	
	public TrendPercentage(Date dateStart)
	{
		this.dateStart = dateStart;
		
	}
	
	/**
	 * The result goes under "field-strNewKey", e.g. POCount-next for strNewKey "next"; months
	 * where either event or value is missing, or the first value is zero, get no field.
	 */
	public void applyTrends(DataExtract de,
			String strNewKey,
			int nMonthDelta)
	{
		Date dateEnd = new Date();
		
		for (Date dateNow = this.dateStart;
				dateNow.before(dateEnd);
				dateNow = DateUtil.addMonths(dateNow, 1))
		{
			Date dateNext = DateUtil.addMonths(dateNow, nMonthDelta);
			for (String strKey : de.getKeys())
			{
				TrainingSet ts = de.getTrainingSet(strKey);
				
				JObject jo1 = ts.getEvent(dateNow, false);
				JObject jo2 = ts.getEvent(dateNext, false);
				if (jo1 == null || jo2 == null)
					continue;
				
				for (String strField : astrFields)
				{
					BigDecimal bd1 = jo1.getBigDecimalForKey(strField);
					BigDecimal bd2 = jo2.getBigDecimalForKey(strField);
					
					if (bd1==null || bd2 == null)
						continue;
					
					double d1 = bd1.doubleValue();
					if (d1 == 0)
						continue;
					
					double d2 = bd2.doubleValue();
					double dDiff = d2-d1;
					double dR = dDiff/d1;
					if (dR == Double.NaN)
						continue;
					
					String strAddFiled = strField+"-"+strNewKey;
					// Negative changes are bucketed on their magnitude and negated, so a value of
					// 200 that falls to 150 gives -25 before bucketing, mirroring the positive
					// case.
					boolean bNegative = dR < 0;
					// percentage change, bucketed to the nearest lower Fibonacci number
					int nR = (int)(dR*100);
					if (bNegative)
						nR = (int)-Fibonacci.getNearestLessThanEqualTo(-nR);
					else
						nR = (int)Fibonacci.getNearestLessThanEqualTo(nR);
					
					jo1.set(strAddFiled, nR);
				}
			}
		}
	}
	
}
