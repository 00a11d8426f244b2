/*
 * Accumulates BasicStat totals per calendar month plus one overall total, and writes them to XML
 * or reads them back from it.
 */
package ingen.oasis.core.ml.stats;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Holds statistics organized by months
 * For a customer (distributor)
 * For a manufacturer
 */
public class MonthlyStats {
	HashMap<String, BasicStat> hmMonthly = new HashMap<String, BasicStat>();
	BasicStat statOverall = new BasicStat();
	
	public MonthlyStats() {
	}

	public BasicStat getStatOverall() {
		// Returns null rather than an empty stat when nothing has been added.
		if (statOverall.isStatEmpty()) return null;
		return statOverall;
	}

	public HashMap<String, BasicStat> getMonthlyBasicStats() {
		return hmMonthly;
	}

	public BasicStat getBasicStatsForMonth(int nYear, int nMonth) {
		return hmMonthly.get(getKey(nYear, nMonth));
	}

	/**
	 * Writes the overall stat as Overall and each month under Monthly, with its key in the Month
	 * attribute; this is the shape the XML constructor reads back. Month order follows the
	 * HashMap.
	 */
	public IXMLNode getXML() {
		IXMLNode nMontlyStats = new XMLNode();
		nMontlyStats.setNodeName("MontlyStats");
		
		IXMLNode nOverall = statOverall.getXML();
		nOverall.setNodeName("Overall");
		nMontlyStats.add(nOverall);
		
		IXMLNode nMonthly = new XMLNode();
		nMonthly.setNodeName("Monthly");
		nMontlyStats.add(nMonthly);
		
		for (String strKey : hmMonthly.keySet()) {
			BasicStat bs = hmMonthly.get(strKey);

			IXMLNode nMonth = bs.getXML();
			nMonth.setAttribute("Month", strKey);
			
			nMonthly.add(nMonth);
		}
				
		return nMontlyStats;
	}

	/**
	 * Missing Overall or Monthly nodes leave the empty defaults in place.
	 */
	public MonthlyStats(IXMLNode n) {
		IXMLNode nOverall = n.getNodeAtPath("Overall");
		if (nOverall!=null) {
			statOverall = new BasicStat(nOverall);
		}

		IXMLNode nMonthly = n.getNodeAtPath("Monthly");
		if (nMonthly!=null && nMonthly.getChildren()!=null) {
			for (IXMLNode nMonth : nMonthly.getChildren()) {
				String strMonth = nMonth.getAttributeValue("Month");

				hmMonthly.put(strMonth, new BasicStat(nMonth));
			}
		}
	}
	
	/**
	 * A null date is ignored. Otherwise the stat is added both to its month, which is created on
	 * first use, and to the overall total.
	 */
	public void add(Date date, BasicStat stat) {
		if (date!=null) {
			String strKey = getKey(date);
			
			BasicStat statMonth = hmMonthly.get(strKey);
			if (statMonth==null) {
				statMonth = new BasicStat();
				hmMonthly.put(strKey, statMonth);
			}
			
			statMonth.add(stat);
			statOverall.add(stat);
		}
	}
	
	public String getKey(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		int nYear = cal.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added; March gives M=3.
		int nMonth = cal.get(Calendar.MONTH)+1;
		
		String strKey = "=Y"+ nYear + ":M=" + nMonth;
		return strKey;
	}
	
	/**
	 * Must build the same string as getKey(Date), with a 1-based month, or getBasicStatsForMonth
	 * finds nothing.
	 */
	public String getKey (int nYear, int nMonth) {
		String strKey = "=Y"+ nYear + ":M=" + nMonth;
		return strKey;
	}
}
