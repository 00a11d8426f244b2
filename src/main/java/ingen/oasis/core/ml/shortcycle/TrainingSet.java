/*
 * Builds a monthly time series of sell and earnings figures per manufacturer or distributor and
 * serves it through IDataSet. It only counts purchase-order lines whose quote was created within a
 * short cycle before the PO was entered. getStartDate fixes a window of month keys.
 * loadCommissioned runs the base query into rows keyed "month:GROUP", then attaches average ship
 * and pay days from two more queries. The getters read those rows by month index, and initDays and
 * initSales lazily summarize the last six months per group on first use, so they must run only
 * after loading.
 */
package ingen.oasis.core.ml.shortcycle;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.math.BDMath;
import norian.ml.timeseries.IDataSet;
import norian.sql.Quote;
import norian.sql.SQL;
import norian.util.DateUtil;
import norian.util.NString;

public class TrainingSet
	implements IDataSet
{
	/**
	 * Upper bound, in days, from quote creation to PO entry, applied in the base query's HAVING
	 * clause.
	 */
	public static final int	SHORT_CYCLE_DAYS	= 45;

	/**
	 * Length of the trailing window used by getStartDate; initDays and initSales use the same
	 * count as a literal 6 over the last entries of astrDates.
	 */
	public static final int AVG_SERIES_COUNT	= 6;	//aka 6-months sell and earnings

	/**
	 * Column selectors for getValue: COL_SELL reads territory sell and COL_EARNINGS reads
	 * commission plus overage split; any other value falls back to sell.
	 */
	public static final int COL_SELL		= 0;
	public static final int COL_EARNINGS	= 1;

	/**
	 * Years of history kept before the six-month window.
	 */
	public static final int HISTORY_YEARS	= 5;

	//=========================================================================
	//-- Instance members
	//-- prepared training data info
	boolean	bResell;
	/**
	 * First day of the earliest month in the window; null until getStartDate runs, and getYear,
	 * getMonth, getDate and getDateString offset from it.
	 */
	Date	dateStart;

	//-- rawly prepared information
	HashMap<String,TrainingSet_row>	hsData;
	/**
	 * Filled only by loadCommissioned, on each group's first base row, so every group here has at
	 * least one row in hsData.
	 */
	HashMap<String,GroupData>	hmGroups;	//groups by group code
	/**
	 * Set by getStartDate; its indices are the series positions i used by getValue, getDateString
	 * and getElementLabel.
	 */
	String[]					astrDates;	//sorted month keys

	//-- rawly summarized information
	HashSet<String>				hsDatesSixMonths;	//last 6 month dates
	/**
	 * Per-group share of total sell over the last six months, built by initSales; being null is
	 * that method's not-yet-built guard.
	 */
	HashMap<String,Double>		hsSalesPercentages;
	/**
	 * Per-group earnings divided by that group's sell, built alongside hsSalesPercentages.
	 */
	HashMap<String,Double>		hsEarningRate;
	/**
	 * Per-group average days, built by initDays; a null hsDaysToPaid is its not-yet-built guard.
	 */
	HashMap<String,Integer>		hsDaysToShip;
	HashMap<String,Integer>		hsDaysToPaid;

	//--
	String strSelectedGroup;
	int nSelectedColumn = COL_SELL;

	/***************************************************************************
	*
	*/
	Date getStartDate()
	{
		//Lazily initialized
		if ( dateStart == null )
		{
			// Computes once. dateStart is the first of the current month moved back six months and
			// then five years, and as a side effect this fills hsDatesSixMonths and astrDates,
			// which the getters need.
			Calendar				cal;
			cal = Calendar.getInstance();
			// Only the day is reset, not the time of day. The loop compares whole instants, so it
			// produces every month key from dateStart up to but excluding the current month.
			cal.set(Calendar.DAY_OF_MONTH, 1);

			Date	now;
			now = cal.getTime();

			cal.add(Calendar.MONTH, -AVG_SERIES_COUNT);

			Date	dateSixMonths;
			dateSixMonths = cal.getTime();

			cal.add(Calendar.YEAR, -HISTORY_YEARS);
			// cal now sits at dateStart and serves as the loop cursor.
			dateStart = cal.getTime();

			//Collect data between beginning and NOW
			//and use HashSet for unique collection
			HashSet<String>	hsDates;
			hsDates = new HashSet<String>();
			hsDatesSixMonths = new HashSet<String>();

			String	strKey;
			// Example: if today is in July 2024, the keys run from "2019-01" to "2024-06", which is
			// 66 months.
			while ( cal.getTime().before(now) )
			{
				// The zero-padded month keeps the keys sortable in calendar order and matches the
				// format built in getDateString.
				strKey = String.format("%d-%02d", cal.get(Calendar.YEAR), 1+cal.get(Calendar.MONTH));
				hsDates.add(strKey);

				//cache separately
				if ( cal.getTime().compareTo(dateSixMonths) >= 0 )
					hsDatesSixMonths.add(strKey);

				cal.add(Calendar.MONTH, 1);
			}

			//Form the attribute set (list)
			//-- sorted date keys
			astrDates = norian.util.HashSet.getAndSortKeys(hsDates);

		}

		return dateStart;
	}

	//==========================================================================
	//==========================================================================
	//==========================================================================
	//--
	//hsData = HashMap<String,TrainingSet_row> [date + ":" + group]

	/***************************************************************************
	*
	*/
	HashMap<String,Date>	hmOBD = new HashMap<String,Date>();

	/**
	 * Returns the earliest quote CreateDate for the row's quote parent, cached by
	 * "parentDBID:parentID". A null result is not cached, so that parent is queried again on every
	 * call.
	 */
	public Date getOBD(UserContext context, TrainingSet_row row)
		throws SQLException
	{
		String	strKey;
		strKey = row.getQuoteParentDBID() + ':' + row.getQuoteParentID();
		Date	date;
		date = hmOBD.get(strKey);

		if ( date == null )
		{
			Quote	q;
			q = Quote.getInstance(context.getAnyConnection());

			final String	strQuery =
				 "SELECT MIN(CreateDate) "
				+" FROM CHSC_QUOTE "
				+" WHERE ParentDBID = " + q.quote(row.getQuoteParentDBID())
				+" AND ParentID = " + q.quote(row.getQuoteParentID());

			date = SQL.getDate(context.getAnyConnection(),strQuery);

			if ( date != null )
				hmOBD.put(strKey,date);
		}

		return date;
	}

	/***************************************************************************
	*
	*/
	public void loadCommissioned(UserContext context)
		throws Exception
	{
		// Only the commissioned side is loaded (BuySell 'N', grouped by manufacturer). Both maps
		// are replaced, so a second call discards the earlier rows.
		bResell = false;
		hsData = new HashMap<String,TrainingSet_row>();
		hmGroups = new HashMap<String,GroupData>();

		TrainingSet_row			row;
		String					strKey;
		int						nDays;

		// Calling getStartDate here also fills hsDatesSixMonths, which the loops below read.
		final String	strQuery = getBaseQuery(context, bResell, getStartDate());

		try ( Statement stmt = context.getAnyConnection().createStatement();
			  ResultSet rset = stmt.executeQuery(strQuery) )
		{
			TrainingSet_row	rowNew;
			Date			dateNewRelease;
			Date			dateNewOBD;

			while ( rset.next () )
			{
				rowNew = new TrainingSet_row(rset);

				//- Calculate Days to OBD from PO.ReleaseDate
				dateNewRelease = rowNew.getReleaseDate();
				dateNewOBD = getOBD(context, rowNew);
				nDays = (int)DateUtil.daysBetweenDates(dateNewRelease, dateNewOBD);

				// The base query also groups by quote parent and release date, so several result
				// rows can share one month and group. The first is stored and the rest are merged
				// into it with add.
				strKey = rowNew.getDate() + ':' + rowNew.getGroup();
				row = hsData.get(strKey);

				if ( row == null )
				{
					//put to the main table
					hsData.put(strKey,rowNew);
					// putIfAbsent keeps the first GroupData. The hmGroups lookups below always
					// find the group, because it is put here before any count for it.
					hmGroups.putIfAbsent(rowNew.getGroup(), new GroupData(rowNew.getGroup()));
				}
				else
					row.add(rowNew);

				if ( hsDatesSixMonths.contains(rowNew.getDate()) )
					hmGroups.get(rowNew.getGroup()).countOneOfLastSixMonths(rowNew.getDate());
			}
		}

		//----------------------------------------------------------------------
		///-- Collect the time_ship data
		final String	strQuery1 = getDaysToShipQuery(context, bResell, getStartDate());

		try ( Statement stmt = context.getAnyConnection().createStatement();
			  ResultSet rset = stmt.executeQuery(strQuery1) )
		{
			while ( rset.next() )
			{
				String	strGroup;
				strGroup = rset.getString(1);
				String	strDate;
				strDate = rset.getString(2);

				//Normalize the group code and the date key
				strGroup = NString.trim(strGroup).toUpperCase();
				strDate = NString.removeChars(strDate, " ");

				// Trimming, upper-casing and space removal mirror the TrainingSet_row constructor,
				// so these keys hit the same entries; a month or group with no base row is
				// dropped.
				strKey = strDate + ':' + strGroup;
				row = hsData.get(strKey);

				if ( row != null )
				{
					// Column 3 is the average day count for this month and group; JDBC getInt
					// yields 0 for a SQL NULL.
					nDays = rset.getInt(3);
					row.setDaysToShip(nDays);

					// Rows in the last six months call countOneOfLastSixMonths again, in addition
					// to the call made in the base-query pass.
					if ( hsDatesSixMonths.contains(strDate) )
						hmGroups.get(row.getGroup()).countOneOfLastSixMonths(strDate);
				}
			}//while
		}

		//----------------------------------------------------------------------
		///-- Collect the time_paid data
		final String	strQuery2 = getDaysToPaidQuery(context, bResell, getStartDate());

		try ( Statement stmt = context.getAnyConnection().createStatement();
			  ResultSet rset = stmt.executeQuery(strQuery2) )
		{
			while ( rset.next() )
			{
				String	strGroup;
				strGroup = rset.getString(1);
				String	strDate;
				strDate = rset.getString(2);

				//Normalize the group code and the date key
				strGroup = NString.trim(strGroup).toUpperCase();
				strDate = NString.removeChars(strDate, " ");

				// Same key normalization and dropping as the ship loop; column 3 here is the
				// average number of days to payment.
				strKey = strDate + ':' + strGroup;
				row = hsData.get(strKey);

				if ( row != null )
				{
					nDays = rset.getInt(3);
					row.setDaysToPaid(nDays);

					if ( hsDatesSixMonths.contains(strDate) )
						hmGroups.get(row.getGroup()).countOneOfLastSixMonths(strDate);
				}
			}//while
		}

	}//loadCommissioned

	/**
	 * Builds the WHERE fragment shared by all three queries so they cover the same lines. It
	 * excludes the listed quantity codes and UpdateAction 'C', keeps POs entered on or after
	 * dateStart, and picks BuySell 'Y' for resell, 'N' otherwise.
	 */
	String getSelection(UserContext context, boolean bResell, Date dateStart)
	{
		Quote	q;
		q = Quote.getInstance(context.getAnyConnection());

		String	strSelection;
		strSelection = " (line.QuantityCode NOT IN ('0','N','B','R') " +
			" AND h.UpdateAction <> 'C')  " +
			" AND h.EntryDate >= " + q.quote(dateStart);

		if ( bResell )
			strSelection += " AND h.BuySell IN ('Y')";
		else
			strSelection += " AND h.BuySell IN ('N')";

		return strSelection;
	}//getSelection

	/**
	 * First output column of every query: distributor for resell, manufacturer otherwise. Its
	 * value becomes the group part of each hsData key.
	 */
	String getGrouping(boolean bResell)
	{
		String	strGroup;
		if ( bResell )
			strGroup = "po.DistributorID";
		else
			strGroup = "line.ManufacturerID";

		return strGroup;
	}

	/**
	 * The column order must match the TrainingSet_row constructor, which reads by position: group,
	 * month, PO count, line count, sell, markup, overage split, commission, quote parent DBID and
	 * ID, release date.
	 */
	String getBaseQuery(UserContext context, boolean bResell, Date dateStart)
	{
		Quote	q;
		q = Quote.getInstance(context.getAnyConnection());

		// Quantity is divided by the unit-quantity count, or 1 when there is no match. Resell
		// lines use buy price plus markup; others use net price plus overage scaled by the agency
		// sales percentage, e.g. 10 units at 95 with overage 5 at 10% gives 100.
		final String	strTerritorySell =
			"SUM((CASE h.BuySell " +
			"WHEN 'Y' THEN Quantity / COALESCE(uq.Count,1) * (BuyPrice + COALESCE(Markup, 0)) " +
			"ELSE  Quantity / COALESCE(uq.Count,1) * (NetPrice+COALESCE(Overage,0)) * " +
			"AgencySalesPercentage / 100 END) )";

		final String	strMarkup =
			"SUM(Quantity / COALESCE(uq.Count,1) * COALESCE(Markup, 0) )";

		// Two percentages multiply, hence the division by 10000: 4 units with overage 25 at 50 and
		// 40 percent give 4*25*50*40/10000 = 20.
		final String	strTerritoryOverageSplit =
			"SUM(Quantity / COALESCE(uq.Count,1) * COALESCE(Overage,0) * OveragePercent * AgencyOveragePercentage  / 10000)";

		// CommissionPD '$' treats Commission as a per-unit amount, otherwise as a percent of net
		// price; the result is then scaled by the agency commission percentage.
		final String	strTerritoryCommission =
			"SUM(" +
			"(Quantity / COALESCE(uq.Count,1) * (CASE line.CommissionPD WHEN '$' "+
			"THEN COALESCE(Commission,0) ELSE NetPrice * COALESCE(Commission,0) / 100 END) " +
			"* AgencyCommissionPercentage / 100) )";

		String	strSelection;
		strSelection = getSelection(context, bResell, dateStart);

		String	strGroup;
		strGroup = getGrouping(bResell);

		final String sc = q.getConcatenationOperator();

		// HAVING keeps only groups whose longest gap from quote creation to PO entry is within
		// SHORT_CYCLE_DAYS. Grouping by quote parent and release date gives each row one quote and
		// release date for getOBD.
		final String strQuery =
			" SELECT " + strGroup + ",\n"
			+ q.wrapFunctionDateToYYYY_MM("EntryDate") + ",\n"
			+ "COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " "
			+ q.wrapNumberToString("line.POID") + ")),\n"
			+ "COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + q.wrapNumberToString("line.POID") + sc + " ':' " + sc + q.wrapNumberToString("line.LineUID") + ")),\n"
			+ strTerritorySell + ",\n"
			+ strMarkup + ",\n"
			+ strTerritoryOverageSplit + ",\n"
			+ strTerritoryCommission + ",\n"
			+"q.ParentDBID,\n"
			+"q.ParentID,\n"
			+"line.ReleasedDate\n"
			+"FROM CHSC_POLINE line \n"
			+"JOIN CHSC_PO h \n"
			+"  ON line.DBID = h.DBID \n"
			+"  AND line.POID = h.POID "
			+"JOIN CHSC_QUOTE q \n"
			+"  ON q.DBID = h.ParentDBID \n"
			+"  AND q.QuoteID = h.ParentID "
			+"LEFT OUTER JOIN CHSC_UNIT_QUANTITY uq "
			+"  ON line.UnitQuantity = uq.Code "
			+" WHERE "
			+strSelection
			+" GROUP BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + ", "
			+"q.ParentDBID, q.ParentID, line.ReleasedDate\n"
			+" HAVING MAX(DATEDIFF(day, q.CreateDate, h.EntryDate)) <= " + SHORT_CYCLE_DAYS +"\n"
			+" ORDER BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + ", "
			+"q.ParentDBID, q.ParentID, line.ReleasedDate\n"
			;

		return strQuery;
	}//getBaseQuery

	/**
	 * Average days from line release to shipment date per group and month over the same selection;
	 * loadCommissioned reads it as group, month, average.
	 */
	String getDaysToShipQuery(UserContext context, boolean bResell, Date dateStart)
	{
		Quote	q;
		q = Quote.getInstance(context.getAnyConnection());

		String	strSelection;
		strSelection = getSelection(context, bResell, dateStart);

		String	strGroup;
		strGroup = getGrouping(bResell);

		final String strQuery =
			" SELECT " + strGroup
			+ ",\n"
			+ q.wrapFunctionDateToYYYY_MM("EntryDate") + ",\n"
			+ " AVG(DATEDIFF(day, line.ReleasedDate, sl.DATESHIPPED)) "
			+ " FROM CHSC_POLINE line \n"
			+ " JOIN CHSC_PO h \n"
			+"  ON line.DBID = h.DBID \n"
			+"  AND line.POID = h.POID "
			+" JOIN CHSC_SHIPMENT s\n"
			+"  ON s.ParentDBID = h.DBID\n"
			+"  AND s.ParentID = h.POID\n"
			+" JOIN CHSC_SHIPMENTLINE sl\n"
			+"  ON s.DBID = sl.DBID\n"
			+"  AND s.SHIPMENTID = sl.SHIPMENTID\n"
			+"  AND sl.PARENTLINEUID = line.LINEUID\n"
			+"WHERE "
			+strSelection
			+"GROUP BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n"
			+"ORDER BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n"
			;

		return strQuery;
	}

	/**
	 * Like the ship query, but it follows PO to invoice, payment link and payment and averages the
	 * days from line release to payment receipt. A line joined to several payments appears once
	 * per payment in the average.
	 */
	String getDaysToPaidQuery(UserContext context, boolean bResell, Date dateStart)
	{
		Quote	q;
		q = Quote.getInstance(context.getAnyConnection());

		String	strSelection;
		strSelection = getSelection(context, bResell, dateStart);

		String	strGroup;
		strGroup = getGrouping(bResell);

		final String strQuery =
			" SELECT " + strGroup
			+ ",\n"
			+ q.wrapFunctionDateToYYYY_MM("EntryDate") + ",\n"
			+ " AVG(DATEDIFF(day, line.ReleasedDate, p.DateReceived)) "
			+ " FROM CHSC_POLINE line \n"
			+ " JOIN CHSC_PO h \n"
			+"  ON line.DBID = h.DBID \n"
			+"  AND line.POID = h.POID "
			+" JOIN CHSC_INVOICE i \n"
			+"  ON line.DBID = i.ParentDBID \n"
			+"  AND line.POID = i.ParentID "
			+" JOIN CHSC_PaymentLink l \n"
			+"  ON l.InvoiceDBID = i.DBID \n"
			+"  AND l.InvoiceID = i.InvoiceID "
			+" JOIN CHSC_PAYMENT p \n"
			+"  ON p.DBID = l.DBID \n"
			+"  AND p.PaymentID = l.PaymentID "
			+" WHERE "
			+strSelection
			+" GROUP BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate")
			+"\n ORDER BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n"
			;

		return strQuery;
	}

	/***************************************************************************
	*
	*/
	public int getLength()
	{
		// Valid only after getStartDate has run; with the current constants this is 66 months.
		return astrDates.length;
	}

	public String[] getDates()
	{
		return astrDates;
	}

	public GroupData[]	getGroups()
	{
		// Returns a new array in sorted group-code order on each call.
		int nIdx = 0;
		GroupData[]	groups;
		groups = new GroupData[hmGroups.size()];
		for ( String strGroup : norian.util.HashMap.getAndSortKeys(hmGroups) )
			groups[nIdx++] = hmGroups.get(strGroup);
		return groups;
	}

	/**
	 * Pure month arithmetic from dateStart, so i may go past getLength: with 66 keys, i = 66 is
	 * the current month.
	 */
	public int getYear(int i)
	{
		Calendar				cal;
		cal = Calendar.getInstance();
		cal.setTime(dateStart);
		cal.add(Calendar.MONTH,i);
		return cal.get(Calendar.YEAR);
	}

	public int getMonth(int i)
	{
		Calendar				cal;
		cal = Calendar.getInstance();
		cal.setTime(dateStart);
		cal.add(Calendar.MONTH,i);
		// Calendar months are zero-based, hence the +1.
		return cal.get(Calendar.MONTH)+1;
	}

	public Date getDate(int i)
	{
		Calendar				cal;
		cal = Calendar.getInstance();
		cal.setTime(dateStart);
		cal.add(Calendar.MONTH,i);
		return cal.getTime();
	}

	//--

	public String getDateString(int i)
	{
		// Past the stored keys, the key is built from dateStart in the same format, so later
		// positions can still be looked up in hsData.
		String				strDate;
		if ( i >= astrDates.length )
		{
			Calendar				cal;
			cal = Calendar.getInstance();
			cal.setTime(dateStart);
			cal.add(Calendar.MONTH,i);
			strDate = String.format("%d-%02d", cal.get(Calendar.YEAR), 1+cal.get(Calendar.MONTH));
		}
		else
			strDate = astrDates[i];

		return strDate;
	}

	//--
	/***************************************************************************
	*
	*/
	public void setSelectedGroup(String strGroup)
	{
		this.strSelectedGroup = strGroup;
	}

	public void setSelectedColumn(int c)
	{
		nSelectedColumn = c;
	}

	/**
	 * Uses the group and column set by setSelectedGroup and setSelectedColumn; a null group sums
	 * over all groups.
	 */
	public double getValue(int i)
	{
		return getValue(i, strSelectedGroup, nSelectedColumn);
	}

	/**
	 * Returns null when the group had no base row in that month.
	 */
	public TrainingSet_row getRowValue(int i, String strSelectedGroup)
	{
		String	strDate;
		strDate = getDateString(i);

		TrainingSet_row	row;
		row = hsData.get(strDate + ':' + strSelectedGroup);

		return row;
	}

	/**
	 * Sums BigDecimals, so a missing month or group adds nothing and a month with no rows gives
	 * 0.0. Earnings here are commission plus overage split without markup, unlike
	 * TrainingSet_row.getTerritoryEarnings.
	 */
	public double getValue(int i, String strSelectedGroup, int nSelectedColumn)
	{
		BigDecimal	bd;
		bd = null;

		String	strDate;
		strDate = getDateString(i);

		if ( strSelectedGroup == null )
		{	//no group selected: sum over all groups
			for ( String strGroup : hmGroups.keySet() )
			{
				TrainingSet_row	row;
				row = hsData.get(strDate + ':' + strGroup);
				if (row==null)
					continue;
		switch ( nSelectedColumn )
				{
				case TrainingSet.COL_EARNINGS:
					bd = BDMath.add(
							BDMath.add(bd, row.getTerritoryCommission())
							, row.getTerritoryOverageSplit()
					);
					break;
				default:
					bd = BDMath.add(bd, row.getTerritorySell());
				}
			}
		}
		else
		{
			TrainingSet_row	row;
			row = hsData.get(strDate + ':' + strSelectedGroup);

			if (row!=null)
			{
				switch ( nSelectedColumn )
				{
				case TrainingSet.COL_EARNINGS:
					bd = BDMath.add(
							BDMath.add(bd, row.getTerritoryCommission()),
							BDMath.add(bd, row.getTerritoryOverageSplit())
						);
					break;
				default:
					bd = BDMath.add(bd, row.getTerritorySell());
				}
			}
		}

		return bd==null ?0.0 :bd.doubleValue();
	}

	/**
	 * Unlike getDateString, this does not extend past the stored keys.
	 */
	public String getElementLabel(int i)
	{
		return astrDates[i];
	}

	//=====================================================
	//=====================================================

	public int getAverageDaysToShip(String strGroupP)
	{
		// The first call computes both day averages for every group at once.
		initDays();

		Integer	d;
		d = hsDaysToShip.get(strGroupP);

		// A group with no counted month returns 0.
		return d==null ?0 :d.intValue();
	}

	public int getAverageDaysToPaid(String strGroupP)
	{
		initDays();

		Integer	d;
		d = hsDaysToPaid.get(strGroupP);

		return d==null ?0 :d.intValue();
	}

	/**
	 * Averages per group over the last six entries of astrDates, skipping months with no row or no
	 * sell value. Ship days 10, 20 and 25 give 55 / 3 = 18 by integer division, and a month the
	 * ship or pay query did not match adds 0 days.
	 */
	void initDays()
	{
		if ( hsDaysToPaid != null )
			return;

		HashMap<String,Integer>	hmCount;
		hmCount = new HashMap<String,Integer>();

		hsDaysToShip = new HashMap<String,Integer>();
		hsDaysToPaid = new HashMap<String,Integer>();

		Integer				i;
		Integer				iAverage;
		TrainingSet_row		row;
		String				strGroupTemp;

		for ( String strGroup : hmGroups.keySet() )
		{	//all groups participate in calculation
			strGroupTemp = strGroup;

			for ( int nDate = astrDates.length - 6; nDate < astrDates.length; nDate++ )
			{
				row = hsData.get(astrDates[nDate] + ':' + strGroupTemp);
				if ( row==null || row.getTerritorySell()==null )
					continue;	//cannot have 0

				i = hsDaysToShip.get(strGroupTemp);
				if ( i == null )
					i = row.getDaysToShip();
				else
					i = i.intValue() + row.getDaysToShip();

				hsDaysToShip.put(strGroupTemp, i);

				i = hsDaysToPaid.get(strGroupTemp);
				if ( i == null )
					i = row.getDaysToPaid();
				else
					i = i.intValue() + row.getDaysToPaid();

				hsDaysToPaid.put(strGroupTemp, i);

				iAverage = hmCount.get(strGroupTemp);
				if ( iAverage == null )
					iAverage = 1;
				else
					iAverage = iAverage.intValue() + 1;

				hmCount.put(strGroupTemp, iAverage);
			}//nRow
		}//strGroupTemp

		for ( String strGroup : hmGroups.keySet() )
		{	//all groups participate in calculation
			strGroupTemp = strGroup;

			iAverage = hmCount.get(strGroupTemp);
				if ( iAverage == null )
					continue;	//exclude from calculation
				else
					if ( iAverage.intValue() <= 0 )
						continue;	//exclude from calculation

			// Totals are replaced by averages in place; a group with no counted month gets no
			// entry at all.
			i = hsDaysToShip.get(strGroupTemp) / iAverage.intValue();
			hsDaysToShip.put(strGroupTemp, i);

			i = hsDaysToPaid.get(strGroupTemp) / iAverage.intValue();
			hsDaysToPaid.put(strGroupTemp, i);
		}//strGroupTemp

	}//initDays

	//=====================================================
	//=====================================================

	public double getAveragePercentage(String strGroupP)
	{
		// The first call builds both the shares and the earnings rates.
		initSales();

		Double	d;
		d = hsSalesPercentages.get(strGroupP);

		return d==null ?0.0 :d.doubleValue();
	}

	//=====================================================
	//=====================================================

	public double getEarningsRate(String strGroupP)
	{
		initSales();

		Double	d;
		d = hsEarningRate.get(strGroupP);

		//return 0.0 instead of Infinite or NaN
		if ( d == null || d.isInfinite() || d.isNaN() )
			return 0.0;

		return d.doubleValue();
	}

	/**
	 * Over the same six months, sums sell per group and overall, and earnings per group from
	 * getTerritoryEarnings. Then share = group sell / total sell and rate = group earnings / group
	 * sell: if A sells 300 and B 100, A gets 0.75, and with earnings 30 a rate of 0.1.
	 */
	void initSales()
	{
		if ( hsSalesPercentages != null )
			return;

		double	dSellTotal;
		dSellTotal = 0.0;

		hsSalesPercentages = new HashMap<String,Double>();
		hsEarningRate = new HashMap<String,Double>();

		Double				d;
		Double				dEarnings;
		TrainingSet_row		row;
		String				strGroupTemp;

		for ( String strGroup : hmGroups.keySet() )
		{	//all groups participate in calculation
			strGroupTemp = strGroup;

			for ( int nDate = astrDates.length - 6; nDate < astrDates.length; nDate++ )
			{
				row = hsData.get(astrDates[nDate] + ':' + strGroupTemp);
				if ( row==null || row.getTerritorySell()==null )
					continue;	//cannot have 0

				d = hsSalesPercentages.get(strGroupTemp);
				dEarnings = hsEarningRate.get(strGroupTemp);
				if ( d == null )
					d = row.getTerritorySell().doubleValue();
				else
					d = d.doubleValue() + row.getTerritorySell().doubleValue();

				hsSalesPercentages.put(strGroupTemp, d);

				dSellTotal += row.getTerritorySell().doubleValue();

				//Calculate earnings to sales ratio
				double	dE;
				// BigDecimal.doubleValue can overflow to infinity for very large magnitudes; such
				// values count as zero.
				dE = row.getTerritoryEarnings().doubleValue();

				if ( Double.isInfinite(dE) || Double.isNaN(dE) )
					dE = 0.0;

				if ( dEarnings == null )
					dEarnings = dE;
				else
					dEarnings += dE;

				// Each counted month in the six-month set also calls countOneOfLastSixMonths on
				// its group, beyond the calls made during loading.
				hsEarningRate.put(strGroupTemp, dEarnings);

				//count last months (for the group)
				if ( hsDatesSixMonths.contains(astrDates[nDate]) )
					hmGroups.get(strGroupTemp).countOneOfLastSixMonths(astrDates[nDate]);

			}

		}

		//calculate percentage
		double	dSalesPercentage;
		for ( String strGroup : hmGroups.keySet() )
		{	//all groups participate in calculation
			strGroupTemp = strGroup;

			d = hsSalesPercentages.get(strGroupTemp);
			if ( d != null )
			{
				// If a group's sell sums to zero, the rate below becomes infinite or NaN, which
				// getEarningsRate turns into 0.0.
				dSalesPercentage = d / dSellTotal;
				hsSalesPercentages.put(strGroupTemp, dSalesPercentage);

				//finish earnings to sales rate calculation
				dEarnings = hsEarningRate.get(strGroupTemp);
				if ( dEarnings != null )
				{
					dEarnings /= d;
					hsEarningRate.put(strGroupTemp, dEarnings);
				}
			}
		}

	}//initSales

}
