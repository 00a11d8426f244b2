/*
 * Computes, for each keyed data Element, its share of a grand-total Element and its rank among all
 * keyed Elements, and stores both as strings. Callers register rows with addData and the
 * denominator with setGrandTotals. They may fetch the percent and rank Elements before any values
 * exist, because getPercentStatistic and getRankStatistic create and cache empty Elements that
 * calculate later fills in place. calculate therefore has to run after all data and the grand
 * total are complete.
 */
package ingen.oasis.reports.topdown.awi;

import istad.print.Styles;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import norian.math.BDMath;

/**
 * This is a calculating class for percentages and ranks. The data passed in here are formatted Strings.
 *
 */
public class Statistics
{
	/**
	 * Denominator for the percent pass; when it is null, calculate skips percentages and only
	 * ranks.
	 */
	Element eGT;
	HashMap<String, Element> hmData = new HashMap<String, Element>();
	/**
	 * Output Elements per data key, handed out early so callers can place them in table rows
	 * before calculate fills them.
	 */
	HashMap<String, Element> hmPercent = new HashMap<String, Element>();
	HashMap<String, Element> hmRank = new HashMap<String, Element>();
	ShowingValues sv;
	Styles styles = Styles.getInstance();

	public Statistics(ShowingValues svIn)
	{
		sv = svIn;
	}

	public void addData(String strKey, Element eData)
	{
		hmData.put(strKey, eData);
	}

	public void setGrandTotals(Element eGTIn)
	{
		eGT = eGTIn;
	}

	/**
	 * Returns the cached Element for the key, creating an empty one on first request, so repeated
	 * calls and calculate all work on the same instance.
	 */
	public Element getPercentStatistic(String strKey)
	{
		Element eP = hmPercent.get(strKey);
		if (eP == null)
		{
			eP = new Element(sv);
			hmPercent.put(strKey, eP);
		}
		return eP;
	}

	public Element getRankStatistic(String strKey)
	{
		Element eR = hmRank.get(strKey);
		if (eR == null)
		{
			eR = new Element(sv);
			hmRank.put(strKey, eR);
		}
		return eR;
	}

	/**
	 * This is the calculation process. 
	 */
	public void calculate()
	{
		// this loop is for percent calculation
		if (eGT != null)
		{
			for (String strKey: hmData.keySet())
			{
				Element eData = hmData.get(strKey);
				Element ePercent = hmPercent.get(strKey);
				if (ePercent == null)
				{
					ePercent = new Element(sv);
					hmPercent.put(strKey, ePercent);
				}
				for (String strEKey: eData.getKeys())
				{
					BigDecimal bdR = null;
					BigDecimal bdData = convBD(eData.getValue(strEKey, 0));
					if (bdData != null)
					{
						BigDecimal bdGT = convBD(eGT.getValue(strEKey, 0));
						// A missing or zero grand total leaves bdR null instead of dividing by
						// zero. Otherwise the ratio comes from double division, e.g. 250 over 1000
						// gives 0.25 before P2Format.
						if (bdGT != null && bdGT.doubleValue() != 0.0)
						{
							bdR = new BigDecimal(bdData.doubleValue() / bdGT.doubleValue());
						}
					}
					ePercent.setValue(strEKey, 0, styles.P2Format(bdR));
				}
			}
		}
		// this loop is for ranking
		Pair [] pairs = new Pair[hmData.size()];
		int nPair = 0;
		HashSet<String> hsKeys = new HashSet<String>();
		for (String strKey: hmData.keySet())
		{
			Element eData = hmData.get(strKey);
			Element eRank = hmRank.get(strKey);
			if (eRank == null)
			{
				eRank = new Element(sv);
				hmRank.put(strKey, eRank);
			}
			pairs[nPair++] = new Pair(eData, eRank);
			// Ranks cover the union of value keys across all data Elements, so a key present in
			// only some Elements still gets a rank in every one.
			hsKeys.addAll(eData.hmData.keySet());
		}
		for (String strKey: hsKeys)
		{
			// The same array is re-sorted for each key, largest value first and missing or
			// unconvertible values last. Ranks are the 1-based positions, so equal values get
			// distinct consecutive ranks; values 9, 5 and none rank 1, 2 and 3.
			Arrays.sort(pairs, new ElementCompare(strKey));
			for (int nIndex = 0; nIndex < pairs.length; nIndex++)
			{
				pairs[nIndex].getRank().setValue(strKey, 0, ""+(nIndex + 1));
			}
		}
	}
	/**
	 * Performs a conversion with the input data. This will most likely result in a BigDecimal object.
	 */
	BigDecimal convBD(Object o)
	{
		BigDecimal bd = null;
		// Anything other than a BigDecimal or a String, including null, yields null, which callers
		// treat as no value.
		if (o instanceof BigDecimal)
		{
			bd = (BigDecimal)o;
		}
		else if (o instanceof String)
		{
			bd = BDMath.convert((String)o);
		}
		return bd;
	}
	
	public class Pair
	{
		Element eData; // original data
		Element eRank; // rank related to the data
		
		public Element getData()
		{
			return eData;
		}

		public Element getRank()
		{
			return eRank;
		}

		public Pair(Element eData, Element eRank)
		{
			this.eData = eData;
			this.eRank = eRank;
		}
	}

	public class ElementCompare implements Comparator<Pair>
	{
		String strKey;
		ElementCompare(String strKeyIn)
		{
			strKey = strKeyIn;
		}
		
		@Override
		public int compare(Pair e1, Pair e2)
		{
			int n = 0;
			BigDecimal bd1 = convBD(e1.getData().getValue(strKey, 0));
			BigDecimal bd2 = convBD(e2.getData().getValue(strKey, 0));
			if (bd1 == null && bd2 == null)
			{
				n = 0;
			}
			else if (bd1 == null)
			{
				n = -1;
			}
			else if (bd2 == null)
			{
				n = 1;
			}
			else
			{
				n = bd1.compareTo(bd2);
			}
			// Negating the natural order puts larger values first and also sends null values after
			// all numbers.
			return -n; // reversed
		}
	}
}
