package ingen.oasis.core.ml.qoverall;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.math.BDMath;
import norian.ml.timeseries.IDataSet;
import norian.sql.Quote;
import norian.util.NString;

public class TrainingSet implements IDataSet
{
	public static final int HISTORY_YEARS = 5;
	public static final int COL_SELL = 0;
	public static final int COL_EARNINGS = 1;
	public static final int AVG_SERIES_COUNT = 6;

	/*
	 * DATABASE
	 */
	boolean bResell;
	Date dateStart;
	HashMap<String, TrainingSet_row> hsData;
	HashMap<String, GroupData> hmGroups;
	String[] astrDates;
	HashSet<String> hsDatesSixMonths;
	HashMap<String, Double> hsSalesPercentages;
	HashMap<String, Double> hsEarningRate;  // Earning rate for each manufacturer in a period of 6 months
	HashMap<String, Integer> hsDaysToShip;
	HashMap<String, Integer> hsDaysToPaid;

	/*
	 * SELECTIONS
	 */
	String strSelectedGroup;
	int nSelectedColumn = 0;

	/**
	 * The start date, the month keys and the six-month set are all built once, on first call.
	 * Other methods read dateStart and astrDates directly, so this must run before them.
	 */
	Date getStartDate()
	{
		if (dateStart == null)
		{
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.DATE, 1);
			Date now = cal.getTime();
			cal.add(Calendar.MONTH, -AVG_SERIES_COUNT);
			Date dateSixMonths = cal.getTime();
			cal.add(Calendar.YEAR, -HISTORY_YEARS);
			dateStart = cal.getTime();

			HashSet<String> hsDates = new HashSet<String>();
			hsDatesSixMonths = new HashSet<String>();
			// This builds keys from the first of the month five and a half years back up to, but
			// not including, the current month. Keys are "YYYY-MM", for example "2020-03", so they
			// match the date column after its spaces are removed.
			while (cal.getTime().before(now))
			{
				String monthKey = String.format("%d-%02d", cal.get(Calendar.YEAR), 1 + cal.get(Calendar.MONTH));
				hsDates.add(monthKey);
				// The key is added to the six-month set when its month is on or after the
				// six-months-back date.
				if (cal.getTime().compareTo(dateSixMonths) >= 0)
				{
					hsDatesSixMonths.add(monthKey);
				}
				cal.add(Calendar.MONTH, 1);
			}
			// The sorted order is taken from getAndSortKeys; with padded months it is calendar
			// order.
			astrDates = norian.util.HashSet.getAndSortKeys(hsDates);
		}
		return dateStart;
	}

	/**
	 * This loads only commissioned orders, where BuySell is 'N', grouped by manufacturer. The base
	 * query must run first, because the days-to-ship and days-to-paid passes only attach to rows
	 * it created.
	 */
	public void loadCommissioned(UserContext context) throws Exception
	{
		bResell = false;
		hsData = new HashMap<String, TrainingSet_row>();
		hmGroups = new HashMap<String, GroupData>();
		String strQuery = getBaseQuery(context, false, getStartDate());

		// Get the qoverall data
		try ( Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			while (rset.next())
			{
				TrainingSet_row row = new TrainingSet_row(rset);
				// The key is "date:group", which is the same format used by every lookup in this
				// class.
				hsData.put(row.getDate() + ":" + row.getGroup(), row);
				// The GroupData is created only on the first row of a group. Any six-month counts
				// already recorded for that group are therefore kept.
				if (!hmGroups.containsKey(row.getGroup()))
				{
					hmGroups.put(row.getGroup(), new GroupData(row.getGroup()));
				}
				if (hsDatesSixMonths.contains(row.getDate()))
				{
					hmGroups.get(row.getGroup()).countOneOfLastSixMonths(row.getDate());
				}
			}
		}

		// Get the total number of days to ship for each month
		strQuery = getDaysToShipQuery(context, false, getStartDate());
		try ( Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			String strGroup;
			String strDate;
			String strKey;

			while (rset.next())
			{
				strGroup = rset.getString(1);
				strDate = rset.getString(2);
				// The group and date are normalised the same way TrainingSet_row does it, so the
				// keys match.
				strGroup = NString.trim(strGroup).toUpperCase();
				strDate = NString.removeChars(strDate, " ");
				strKey = strDate + ":" + strGroup;
				TrainingSet_row row = hsData.get(strKey);
				// Only a row already loaded for the same group and date gets the days to ship
				if (row != null)
				{
					int nDays = rset.getInt(3);
					row.setDaysToShip(nDays);
					if (hsDatesSixMonths.contains(strDate))
					{
						hmGroups.get(row.getGroup()).countOneOfLastSixMonths(strDate);
					}
				}
			}
		}

		strQuery = getDaysToPaidQuery(context, false, getStartDate());
		try ( Statement stmt = context.getAnyConnection().createStatement(); ResultSet rset = stmt.executeQuery(strQuery))
		{
			String strGroup;
			String strDate;
			String strKey;
			while (rset.next())
			{
				strGroup = rset.getString(1);
				strDate = rset.getString(2);
				strGroup = NString.trim(strGroup).toUpperCase();
				strDate = NString.removeChars(strDate, " ");
				strKey = strDate + ":" + strGroup;
				TrainingSet_row row = hsData.get(strKey);
				// Only a row already loaded for the same group and date gets the days to paid
				if (row != null)
				{
					int nDays = rset.getInt(3);
					row.setDaysToPaid(nDays);
					if (hsDatesSixMonths.contains(strDate))
					{
						hmGroups.get(row.getGroup()).countOneOfLastSixMonths(strDate);
					}
				}
			}
		}
	}

	String getSelection(UserContext context, boolean bResell, Date dateStart)
	{
		Quote q = Quote.getInstance(context.getAnyConnection());

		// Only the header entry date limits the history; the other conditions filter line and
		// order status.
		String strSelection = " (line.QuantityCode NOT IN ('0','N','B','R') " + " AND h.UpdateAction <> 'C') " + "  AND h.EntryDate >= " + q.quote(dateStart)
				+ " AND line.SplitLineUID = 0" + "   AND h.ParentType = " + 1;
		if (bResell)
		{
			strSelection += " AND h.BuySell IN ('Y')";
		}
		else
		{
			strSelection += " AND h.BuySell IN ('N')";
		}
		return strSelection;
	}

	String getGrouping(boolean bResell)
	{
		String strGroup;
		if (bResell)
		{
			strGroup = "po.DistributorID";
		}
		else
		{
			strGroup = "line.ManufacturerID";
		}
		return strGroup;
	}

	String getBaseQuery(UserContext context, boolean bResell, Date dateStart)
	{
		Quote q = Quote.getInstance(context.getAnyConnection());
		// Find all sales
		String strTerritorySell = "SUM((CASE h.BuySell WHEN 'Y' THEN Quantity"
				+ " / COALESCE(uq.Count,1) * (BuyPrice + COALESCE(Markup, 0))" + " ELSE"
				+ "  Quantity / COALESCE(uq.Count,1) * (NetPrice+COALESCE(Overage,0)) * AgencySalesPercentage / 100" + " END) )";
		// Find markup
		String strMarkup = "SUM(Quantity / COALESCE(uq.Count,1) * COALESCE(Markup, 0) )";
		// Find the overage split
		String strTerritoryOverageSplit = "SUM(Quantity / "
				+ "COALESCE(uq.Count,1) * COALESCE(Overage,0) * OveragePercent * AgencyOveragePercentage  / 10000)";
		// Find the commissions
		String strTerritoryCommission = "SUM((Quantity / COALESCE(uq.Count,1) * (CASE line.CommissionPD "
				+ "WHEN '$' THEN COALESCE(Commission,0) " + "ELSE NetPrice * COALESCE(Commission,0) / 100 END) * AgencyCommissionPercentage / 100) )";

		String strSelection = getSelection(context, bResell, dateStart);
		String strGroup = getGrouping(bResell);

		String sc = q.getConcatenationOperator();

		String strQuery = " SELECT " + strGroup + ",\n" 
				+ q.wrapFunctionDateToYYYY_MM("EntryDate") + ",\n" 
				// COUNT # po's in month for the group
				+ "COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + q.wrapNumberToString("line.POID") + ")),\n" 
				// COUNT # lines in month for the group
				+ "COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + q.wrapNumberToString("line.POID") + sc + " ':' " + sc + q.wrapNumberToString("line.LineUID")
				+ ")),\n" 
				+ strTerritorySell + ",\n" 
				+ strMarkup + ",\n" 
				+ strTerritoryOverageSplit + ",\n" 
				+ strTerritoryCommission + "\n" 
				+ "   FROM CHSC_POLINE line \n" 
				+ " JOIN CHSC_PO h \n" 
				+ " ON line.DBID = h.DBID \n" 
				+ " AND line.POID = h.POID " + " LEFT OUTER JOIN CHSC_UNIT_QUANTITY uq " 
				+ " ON line.UnitQuantity = uq.Code " 
				+ " WHERE " + strSelection + " GROUP BY " 
				+ strGroup + "," 
				+ q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n" 
				+ " ORDER BY " + strGroup + "," 
				+ q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n";
		return strQuery;
	}

	String getDaysToShipQuery(UserContext context, boolean bResell, Date dateStart)
	{
		Quote q = Quote.getInstance(context.getAnyConnection());

		// Find out how many days products sell stay in the warehouse 
		// (date shipped - date released)
		String strSelection = getSelection(context, bResell, dateStart);
		String strGroup = getGrouping(bResell);
		String strQuery = " SELECT " + strGroup + ",\n" 
				+ q.wrapFunctionDateToYYYY_MM("EntryDate") + ",\n" 
				+ " AVG(DATEDIFF(day, line.ReleasedDate, sl.DATESHIPPED)) " 
				+ " FROM CHSC_POLINE line \n" 
				+ " JOIN CHSC_PO h \n " 
				+ " ON line.DBID = h.DBID \n "
				+ " AND line.POID = h.POID " 
				// Find the shipments on the PO
				+ " JOIN CHSC_SHIPMENT s\n " 
				+ " ON s.ParentDBID = h.DBID\n " 
				+ " AND s.ParentID = h.POID\n " 
				// Find the shipment lines of each PO line
				+ "JOIN CHSC_SHIPMENTLINE sl\n " 
				+ " ON s.DBID = sl.DBID\n " 
				+ " AND s.SHIPMENTID = sl.SHIPMENTID\n " 
				+ " AND sl.PARENTLINEUID = line.LINEUID\n" 
				+ "WHERE " + strSelection 
				+ "GROUP BY " + strGroup + "," 
				+ q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n" 
				+ "ORDER BY " + strGroup + "," 
				+ q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n";
		return strQuery;
	}

	String getDaysToPaidQuery(UserContext context, boolean bResell, Date dateStart)
	{
		Quote q = Quote.getInstance(context.getAnyConnection());

		// Find out how many days it takes until it is paid 
		// (date paid - date released)
		String strSelection = getSelection(context, bResell, dateStart);
		String strGroup = getGrouping(bResell);
		String strQuery = " SELECT " + strGroup + ",\n" 
				+ q.wrapFunctionDateToYYYY_MM("EntryDate") + ",\n" 
				+ " AVG(DATEDIFF(day, line.ReleasedDate, p.DateReceived)) " 
				+ " FROM CHSC_POLINE line \n" 
				+ " JOIN CHSC_PO h \n " 
				+ " ON line.DBID = h.DBID \n "
				+ " AND line.POID = h.POID " 
				+ " JOIN " + "CHSC_INVOICE i \n "
				+ " ON line.DBID = i.ParentDBID \n " 
				+ " AND line.POID = i.ParentID " 
				+ " JOIN " + "CHSC_PaymentLink l \n "
				+ " ON l.InvoiceDBID = i.DBID \n " 
				+ " AND l.InvoiceID = i.InvoiceID " 
				+ " JOIN " + "CHSC_PAYMENT p \n "
				+ " ON p.DBID = l.DBID \n " 
				+ " AND p.PaymentID = l.PaymentID " 
				+ " WHERE " 
				+ strSelection 
				+ " GROUP BY " 
				+ strGroup + "," 
				+ q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n" 
				+ " ORDER BY " 
				+ strGroup + "," 
				+ q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n";
		return strQuery;
	}

	public int getLength()
	{
		return astrDates.length;
	}

	public String[] getDates()
	{
		return astrDates;
	}

	/**
	 * Groups are returned in sorted key order, so the output is the same each run.
	 */
	public GroupData[] getGroups()
	{
		GroupData[] groups = new GroupData[hmGroups.size()];
		int index = 0;
		for (String group : norian.util.HashMap.getAndSortKeys(hmGroups))
		{
			groups[index++] = hmGroups.get(group);
		}
		return groups;
	}

	/**
	 * monthOffset counts from dateStart, and 0 is the first loaded month.
	 */
	public int getYear(int monthOffset)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateStart);
		cal.add(Calendar.MONTH, monthOffset);
		return cal.get(Calendar.YEAR);
	}

	public int getMonth(int monthOffset)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateStart);
		cal.add(Calendar.MONTH, monthOffset);
		return 1 + cal.get(Calendar.MONTH);
	}

	public Date getDate(int monthOffset)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateStart);
		cal.add(Calendar.MONTH, monthOffset);
		return cal.getTime();
	}

	public String getDateString(int index)
	{
		String dateString;
		// An index past the loaded months is worked out from dateStart, so callers can ask for
		// forecast months. For example, with 66 dates, index 66 gives the month right after the
		// last loaded month.
		if (index >= astrDates.length)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateStart);
			cal.add(Calendar.MONTH, index);
			dateString = String.format("%d-%02d", cal.get(Calendar.YEAR), 1 + cal.get(Calendar.MONTH));
		}
		else
		{
			dateString = astrDates[index];
		}
		return dateString;
	}

	public void setSelectedGroup(String group)
	{
		strSelectedGroup = group;
	}

	public void setSelectedColumn(int column)
	{
		nSelectedColumn = column;
	}

	public double getValue(int nRow)
	{
		return getValue(nRow, strSelectedGroup, nSelectedColumn);
	}

	public TrainingSet_row getRowValue(int nRow, String strSelectedGroup)
	{

		String strDate = getDateString(nRow);
		TrainingSet_row row = hsData.get(strDate + ":" + strSelectedGroup);
		return row;
	}

	public double getValue(int nRow, String strSelectedGroup, int nSelectedColumn)
	{
		BigDecimal bd = null;
		String strDate = getDateString(nRow);
		// A null group sums the chosen column over every group for that month.
		if (strSelectedGroup == null)
		{
			for (String strGroup : hmGroups.keySet())
			{
				TrainingSet_row row = hsData.get(strDate + ":" + strGroup);
				if (row != null)
				{
					switch (nSelectedColumn)
					{
					case COL_EARNINGS:
						// Only commission and overage split count as earnings here. Markup is left
						// out, while getTerritoryEarnings includes it.
						bd = BDMath.add(BDMath.add(bd, row.getTerritoryCommission()), row.getTerritoryOverageSplit());
						break;

					default:
						bd = BDMath.add(bd, row.getTerritorySell());
						break;
					}
				}
			}
		}
		else
		{
			TrainingSet_row row = hsData.get(strDate + ":" + strSelectedGroup);
			if (row != null)
			{
				switch (nSelectedColumn)
				{
				case COL_EARNINGS:
					// bd is still null here, so adding it to each part adds nothing. The result is
					// commission plus overage split, the same as the all-groups branch.
					bd = BDMath.add(BDMath.add(bd, row.getTerritoryCommission()), BDMath.add(bd, row.getTerritoryOverageSplit()));
					break;

				default:
					bd = BDMath.add(bd, row.getTerritorySell());
					break;
				}
			}
		}
		// A month with no data for the group reads as 0 and not as a missing value.
		return (bd == null ? 0 : bd.doubleValue());
	}

	/**
	 * The label of an element is its date key
	 */
	public String getElementLabel(int nElement)
	{
		return astrDates[nElement];
	}

	/**
	 * A group with no qualifying month in the last six returns 0.
	 */
	public int getAverageDaysToShip(String strGroupP)
	{
		initDays();
		Integer days = hsDaysToShip.get(strGroupP);
		return (days == null ? 0 : days.intValue());
	}

	public int getAverageDaysToPaid(String strGroupP)
	{
		initDays();
		Integer days = hsDaysToPaid.get(strGroupP);
		return (days == null ? 0 : days.intValue());
	}

	/*
	 * Initialize the average "days to ship" and "days to paid" of each group
	 */
	void initDays(){
		// This is computed once. Data loaded again later will not refresh these averages unless
		// the maps are cleared.
		if (hsDaysToPaid == null){
			HashMap<String, Integer> hmCount = new HashMap<>();
			hsDaysToShip = new HashMap<>(); // hashMap for days to ship
			hsDaysToPaid = new HashMap<>(); // hashMap for days paid
			
			for (String strGroupTemp : hmGroups.keySet())
			{
				// Go through the data for the past 6 months
				for (int nDate = astrDates.length - 6; nDate < astrDates.length; nDate++)
				{
					TrainingSet_row row = hsData.get(astrDates[nDate] + ":" + strGroupTemp);
					if (row != null && row.getTerritorySell() != null)
					{
						// Add the days to ship to previous amounts
						Integer iShip = hsDaysToShip.get(strGroupTemp);
						if (iShip == null)
						{
							iShip = row.getDaysToShip();
						}
						else
						{
							iShip = iShip + row.getDaysToShip();
						}
						hsDaysToShip.put(strGroupTemp, iShip);

						// Add the days to paid to previous amounts
						Integer iPaid = hsDaysToPaid.get(strGroupTemp);
						if (iPaid == null)
						{
							iPaid = row.getDaysToPaid();
						}
						else
						{
							iPaid = iPaid + row.getDaysToPaid();
						}
						hsDaysToPaid.put(strGroupTemp, iPaid);
						
						// Increase our count
						Integer iCount = hmCount.get(strGroupTemp);
						if (iCount == null)
						{
							iCount = 1;
						}
						else
						{
							iCount = iCount + 1;
						}
						hmCount.put(strGroupTemp, iCount);
					}
				}
			}
			// Now calculate the averages from the sums and counts
			for (String strGroupTemp : hmGroups.keySet())
			{
				Integer iCount = hmCount.get(strGroupTemp);
				if (iCount != null && iCount > 0)
				{
					// Integer division truncates the average. For example, 10 + 11 + 12 over 3
					// months gives 11, and 10 + 11 gives 10.
					Integer iShip = hsDaysToShip.get(strGroupTemp) / iCount;
					hsDaysToShip.put(strGroupTemp, iShip);
 
					Integer iPaid = hsDaysToPaid.get(strGroupTemp) / iCount;
					hsDaysToPaid.put(strGroupTemp, iPaid);
				}
			}
		}
	}

	/*
	 * Get the group's share of the total sales over the last 6 months.
	 */
	public double getAveragePercentage(String strGroupP){
		initSales();
		Double percentage = hsSalesPercentages.get(strGroupP);
		return (percentage == null ? 0 : percentage.doubleValue());
	}
	
	public double getEarningsRate(String strGroupP){
		initSales();
		Double rate = hsEarningRate.get(strGroupP);
		return (rate == null ? 0 : rate.doubleValue());
	}
	
	void initSales(){
		// This is computed once, over the last six entries of astrDates.
		if(hsSalesPercentages == null){
			double dSellTotal = 0.0d;
			hsSalesPercentages = new HashMap<String, Double>();
			hsEarningRate = new HashMap<String, Double>();
			
			// Go through all the groups which is the same as the amount of manufacturers
			for(String strGroupTemp : hmGroups.keySet()){
				// This starts six entries from the end of astrDates, so it needs at least six
				// months of dates. With HISTORY_YEARS of five there are many more than that.
				for(int nDate = astrDates.length - 6; nDate < astrDates.length; nDate++){
					// Go through each date and find it's row of sales and earnings
					TrainingSet_row row = hsData.get(astrDates[nDate] + ":" + strGroupTemp);
					if(row != null && row.getTerritorySell() != null){
						Double dSales = hsSalesPercentages.get(strGroupTemp); // The sales of the Manufacturer
						Double dEarnings = hsEarningRate.get(strGroupTemp); // The earnings rate of the Manufacturer
						// Add it to the previous amount found for each manufacturer
						if(dSales == null){
							dSales = row.getTerritorySell().doubleValue();
						}
						else{
							dSales = dSales +  row.getTerritorySell().doubleValue();
						}
						hsSalesPercentages.put(strGroupTemp, dSales);
						
						dSellTotal += row.getTerritorySell().doubleValue();
						if(dEarnings == null){
							dEarnings = row.getTerritoryEarnings().doubleValue();
						}
						else{
							dEarnings = dEarnings + row.getTerritoryEarnings().doubleValue();
						}
						hsEarningRate.put(strGroupTemp, dEarnings);
					}
				}
			}
			// Calculate percentage using the sum and total
			for(String strGroupTemp : hmGroups.keySet()){
				Double dSales = hsSalesPercentages.get(strGroupTemp);
				if(dSales != null){
					// It takes the sum of all sales and gets the percentage of the total
					double dSalesPercentage = dSales / dSellTotal;
					hsSalesPercentages.put(strGroupTemp, dSalesPercentage);
					
					// Calculate the earnings rate
					Double dEarnings = hsEarningRate.get(strGroupTemp);
					if (dEarnings != null){
						// The earnings rate is earnings per unit of sell over the same six months.
						// For example, 1500 earned on 10000 sold gives 0.15.
						double dEarningsRate = dEarnings/dSales;
						hsEarningRate.put(strGroupTemp, dEarningsRate);
					}
				}
			}
		}
	}
}
