/*
 * Builds a weekday-by-hour grid of sync delays from cs_sync_history. refresh runs one grouped
 * query over the timeframe and stores each group's statistics in a map keyed "hour:day:valueKey".
 * Rows are hours 0–23 and columns are weekday numbers 1–7. The value keys gathered during refresh
 * are sorted for display. setTimeframe must precede refresh, because the query reads the
 * timeframe's start and end dates. getCellValueString shows "-" where no group was returned, and
 * getCellPageURI links each cell to a detail page for that timeframe, hour and day.
 */
package ingen.oasis.cs.awi.activity;

import ingen.oasis.reports.awi.dir.IDrillInReportModel;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;

import norian.sql.Quote;
import norian.util.NString;

public class DIRModel implements IDrillInReportModel {
	/**
	 * Column keys must match the decimal form of the DatePart(Weekday) values, because refresh
	 * builds map keys from those integers.
	 */
	static final String[] astrColumns = new String[] {"1", "2", "3", "4", "5", "6", "7"};
	/**
	 * Row keys must match the DatePart(hour) values 0–23 as written by refresh.
	 */
	static final String[] astrRows = new String[] {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
	Timeframe timeframe = new Timeframe();
	/**
	 * Maps "hour:day:valueKey" to a whole number of minutes for MIN, AVG and MAX, or to a row
	 * count for Count.
	 */
	HashMap<String, Integer> hm = new HashMap<>();
	/**
	 * Distinct value keys produced by refresh; getValueKeys returns them sorted.
	 */
	HashSet<String> hsValues = new HashSet<>();
	/**
	 * Hours added to TriggerDate before the delay to ApplicationDate is measured.
	 */
	int nHourOffset = 1;
	boolean bShowMin = true;
	boolean bShowAvg = true;
	boolean bShowMax = true;
	boolean bShowCount = true;
	boolean bShowDeletes = false;

	public DIRModel() {
	}
	public void setTimeframe(Timeframe timeframe) {
		this.timeframe = timeframe;
	}
	public void refresh(UserContext context) throws Exception {
		Quote q = Quote.getInstance(context.getAnyConnection());
		hm.clear();
		
		// One row per delete flag, weekday and hour, with min, avg and max seconds from shifted
		// TriggerDate to ApplicationDate and a count. For example, trigger 09:00 plus 1 hour is
		// 10:00, and applied at 10:02 gives 120 seconds.
		String strQuery = "SELECT DeleteIssued, DatePart(Weekday, ApplicationDate), DatePart(hour, ApplicationDate), MIN(DateDiff(second, DateAdd(hour, " + nHourOffset + ", TriggerDate), ApplicationDate)), AVG(DateDiff(second, DateAdd(hour, " + nHourOffset +", TriggerDate), ApplicationDate)), MAX(DateDiff(second, DateAdd(hour, " + nHourOffset +", TriggerDate), ApplicationDate)), COUNT(*)\n" +
"FROM cs_sync_history\n WHERE ApplicationDate >= " + q.quote(timeframe.getStartDate()) + " AND ApplicationDate <= " + q.quote(timeframe.getEndDate()) +
"GROUP BY DeleteIssued, DatePart(Weekday, ApplicationDate), DatePart(hour, ApplicationDate)";
		
		try ( Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery)) {
			while (rset.next()) {
				int nCol = 1;
				String strDelete = rset.getString(nCol++);
				int nDayOfWeek = rset.getInt(nCol++);
				int nHour = rset.getInt(nCol++);
				int nMinSeconds = rset.getInt(nCol++);
				int nAvgSeconds = rset.getInt(nCol++);
				int nMaxSeconds = rset.getInt(nCol++);
				int nCount = rset.getInt(nCol++);
				
				// Non-delete groups use "T". Delete groups are skipped unless bShowDeletes is set,
				// in which case they use "T_delete", so both kinds can appear side by side.
				String strValueKeyBase = "T";
				if (NString.convertStringToBoolean(strDelete)) {
					if (bShowDeletes == false) {
						continue;
					}
					strValueKeyBase += "_delete";
				}
				// Seconds are integer-divided to minutes, so 150 seconds shows as 2. The leading
				// digit of each key makes sorting order MIN, AVG, MAX, then Count.
				if (bShowMin) {
					String strValueKey = "0 " + strValueKeyBase + " MIN";
					hsValues.add(strValueKey);
					hm.put(nHour + ":" + nDayOfWeek + ":" + strValueKey, nMinSeconds / 60);
				}
				if (bShowAvg) {
					String strValueKey = "1 " + strValueKeyBase + " AVG";
					hsValues.add(strValueKey);
					hm.put(nHour + ":" + nDayOfWeek + ":" + strValueKey, nAvgSeconds / 60);
				}
				if (bShowMax) {
					String strValueKey = "2 " + strValueKeyBase + " MAX";
					hsValues.add(strValueKey);
					hm.put(nHour + ":" + nDayOfWeek + ":" + strValueKey, nMaxSeconds / 60);
				}
				// The count is stored as is, not divided.
				if (bShowCount) {
					String strValueKey = "3 " + strValueKeyBase + " Count";
					hsValues.add(strValueKey);
					hm.put(nHour + ":" + nDayOfWeek + ":" + strValueKey, nCount);
				}
			}
		}
	}
	
	@Override
	public String[] getColumnKeys() {
		return astrColumns;
	}

	@Override
	public String[] getRowKeys() {
		return astrRows;
	}

	@Override
	public String[] getValueKeys() {
		return norian.util.HashSet.getAndSortKeys(hsValues);
	}

	@Override
	public String getCellValueString(String strRowKey, String strColumnKey, String strValueKey) {
		// The key parts come in the same order refresh uses: hour (row), then weekday (column),
		// then value key.
		String strKey = strRowKey + ":" + strColumnKey + ":" + strValueKey; 
		Integer iValue = hm.get(strKey);
		return (iValue == null) ? "-" : iValue.toString();
	}

	@Override
	public String getColumnHeaderValue(String strColumnKey) {
		return strColumnKey;
	}
	@Override
	public String getColumnHeaderURI(String strColumnKey) {
		return null;
	}
	@Override
	public String[] getRowHeaderKeys() {
		String[] astr = new String[] {"Hour"};
		return astr;
	}
	@Override
	public String getRowHeaderValue(String strRowKey, String strRowHeaderKey) {
		// Row keys such as "5" contain no colon, so the whole key becomes the Hour header.
		String[] astr = NString.splitBy(strRowKey, ':');
		String str = null;
		switch (strRowHeaderKey) {
			case "Hour":
				if (astr.length > 0) {
					str = astr[0];
				}
				break;
		}
		return str;
	}

	@Override
	public String getRowHeaderURI(String strRowKey, String strRowHeaderKey) {
		return null;
	}
	
	@Override
	public String getCellPageURI(String strRowKey, String strColumnKey) {
		String strURI = null;
		// These Timeframe, Hour and Day parameters are the ones SyncActivitySource.setURI reads
		// back.
		strURI = "SyncActivityDetail&" + "Timeframe=" + timeframe.getTimeframeString() + "&Hour=" + strRowKey + "&Day=" + strColumnKey;				
		return strURI;
	}

}
