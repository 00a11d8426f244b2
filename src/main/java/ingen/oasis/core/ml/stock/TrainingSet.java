/*
 * Loads 66 months of purchase-order totals per manufacturer or distributor from the database and
 * serves them as a monthly time series through IDataSet. getStartDate fixes the month window and
 * its text keys. loadCommissioned runs a totals query that creates one row per group and month,
 * then two day-count queries that annotate those rows, and the accessors find rows by a
 * month-colon-group key. getValue reads one month for a chosen group and column, or summed over
 * all groups. initDays and initSales lazily reduce the last six months into per-group caches, so
 * loadCommissioned must run before the value and average accessors.
 */
package ingen.oasis.core.ml.stock;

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

public class TrainingSet implements IDataSet {
    public static final int HISTORY_YEARS = 5;
    /**
     * Column selectors for getValue: COL_EARNINGS reads commission plus overage split, and
     * COL_SELL or any other value reads territory sell.
     */
    public static final int COL_SELL = 0, COL_EARNINGS = 1;
    /**
     * Length in months of the recent window marked in hsDatesSixMonths; initDays and initSales use
     * the same six as a literal when they take the last entries of astrDates.
     */
    public static final int AVG_SERIES_COUNT = 6;
    boolean bResell;
    Date dateStart;
    /**
     * Rows keyed by month key, a colon and the trimmed upper-case group; the same key shape is
     * rebuilt in every lookup.
     */
    HashMap<String, TrainingSet_row> hsData;
    HashMap<String, GroupData> hmGroups;
    /**
     * Every month key of the window in ascending order; the array index is the series index that
     * getValue and getDateString take.
     */
    String[] astrDates;
    HashSet<String> hsDatesSixMonths;
    /**
     * Lazy caches filled by initSales and initDays; once built they are kept, so a later
     * loadCommissioned does not refresh them.
     */
    HashMap<String, Double> hsSalesPercentages;
    HashMap<String, Double> hsEarningRate;
    HashMap<String, Integer> hsDaysToShip;
    HashMap<String, Integer> hsDaysToPaid;
    /**
     * Used by the one-argument getValue; null means sum over all groups.
     */
    String strSelectedGroup;
    int nSelectedColumn = COL_SELL;

    /**
     * Computes the window once and caches it, filling astrDates and hsDatesSixMonths as a side
     * effect, so anything needing those must call this first. Taking the current month as month 0,
     * now is day 1 of month 0 with the time of day kept, the six-month mark is month -6 and the
     * start is month -66. The loop adds keys for months -66 through -1, 66 keys in all, and the
     * last six of them also go into the recent set.
     */
    Date getStartDate() {
        if (dateStart == null) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DATE, 1);
            Date now = cal.getTime();
            cal.add(Calendar.MONTH, -AVG_SERIES_COUNT);
            Date dateSixMonths = cal.getTime();
            cal.add(Calendar.YEAR, -HISTORY_YEARS);
            dateStart = cal.getTime();
            HashSet<String> hsDates = new HashSet<String>();
            hsDatesSixMonths = new HashSet<String>();
            while (cal.getTime().before(now)) {
                // Keys look like "2024-03", the form of the query's month text once spaces are
                // removed.
                String key = String.format("%d-%02d", cal.get(Calendar.YEAR), 1 + cal.get(Calendar.MONTH));
                hsDates.add(key);
                // The mark month itself counts as recent, hence >= rather than a strict
                // comparison.
                if (cal.getTime().compareTo(dateSixMonths) >= 0) {
                    hsDatesSixMonths.add(key);
                }
                cal.add(Calendar.MONTH, 1);
            }
            // Keys sorted as strings are in calendar order.
            astrDates = norian.util.HashSet.getAndSortKeys(hsDates);
        }
        return dateStart;
    }

    /**
     * Rebuilds hsData and hmGroups from the non-resell orders. The totals query creates the rows;
     * the ship and paid queries only fill days on rows that already exist, so a group and month
     * that has shipment or payment data but no totals row is ignored.
     */
    public void loadCommissioned(UserContext context) throws Exception {
        bResell = false;
        hsData = new HashMap<String, TrainingSet_row>();
        hmGroups = new HashMap<String, GroupData>();
        // Columns of this query are read by position in the TrainingSet_row constructor, so their
        // order must match.
        String strQuery = getBaseQuery(context, bResell, getStartDate());
        try (Statement stmt = context.getAnyConnection().createStatement();
             ResultSet rset = stmt.executeQuery(strQuery)) {
            while (rset.next()) {
                TrainingSet_row row = new TrainingSet_row(rset);
                hsData.put(row.getDate() + ":" + row.getGroup(), row);
                if (!hmGroups.containsKey(row.getGroup())) {
                    hmGroups.put(row.getGroup(), new GroupData(row.getGroup()));
                }
                // The same group and month is counted here and again by each day query that
                // matches its row.
                if (hsDatesSixMonths.contains(row.getDate())) {
                    hmGroups.get(row.getGroup()).countOneOfLastSixMonths(row.getDate());
                }
            }
        }
        String strQuery1 = getDaysToShipQuery(context, bResell, getStartDate());
        try (Statement stmt = context.getAnyConnection().createStatement();
             ResultSet rset = stmt.executeQuery(strQuery1)) {
            while (rset.next()) {
                String strGroup = rset.getString(1);
                String strDate = rset.getString(2);
                // Normalised the same way as the TrainingSet_row constructor so the key matches
                // the one stored by the totals loop.
                strGroup = NString.trim(strGroup).toUpperCase();
                strDate = NString.removeChars(strDate, " ");
                String strKey = strDate + ":" + strGroup;
                TrainingSet_row row = hsData.get(strKey);
                if (row != null) {
                    int nDays = rset.getInt(3);
                    row.setDaysToShip(nDays);
                    if (hsDatesSixMonths.contains(strDate)) {
                        // This get finds a group, because a row exists only if the totals loop
                        // registered its group.
                        hmGroups.get(row.getGroup()).countOneOfLastSixMonths(strDate);
                    }
                }
            }
        }
        // Same matching as the ship loop, filling days to payment instead.
        String strQuery2 = getDaysToPaidQuery(context, bResell, getStartDate());
        try (Statement stmt = context.getAnyConnection().createStatement();
             ResultSet rset = stmt.executeQuery(strQuery2)) {
            while (rset.next()) {
                String strGroup = rset.getString(1);
                String strDate = rset.getString(2);
                strGroup = NString.trim(strGroup).toUpperCase();
                strDate = NString.removeChars(strDate, " ");
                String strKey = strDate + ":" + strGroup;
                TrainingSet_row row = hsData.get(strKey);
                if (row != null) {
                    int nDays = rset.getInt(3);
                    row.setDaysToPaid(nDays);
                    if (hsDatesSixMonths.contains(strDate)) {
                        hmGroups.get(row.getGroup()).countOneOfLastSixMonths(strDate);
                    }
                }
            }
        }
    }

    /**
     * WHERE clause shared by all three queries so they cover the same orders: quantity code
     * outside the four listed, header action not 'C', entered on or after the start, SplitLineUID
     * and ParentID zero, order type 2, and BuySell 'Y' in resell mode or 'N' otherwise.
     */
    String getSelection(UserContext context, boolean bResell, Date dateStart) {
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strSelection
                = " (line.QuantityCode NOT IN ('0','N','B','R')  AND h.UpdateAction <> 'C')   AND h.EntryDate >= " + q.quote(dateStart)
                + " AND line.SplitLineUID = 0   AND h.ParentID = 0 ";
        // Each fragment carries its own leading and trailing spaces, which keeps clauses apart
        // when concatenated, including before GROUP BY in getDaysToShipQuery, which adds no space
        // of its own.
        strSelection += " and H.OrderType = 2 ";
        if (bResell) {
            strSelection += " AND h.BuySell IN ('Y')";
        } else {
            strSelection += " AND h.BuySell IN ('N')";
        }
        return strSelection;
    }

    /**
     * The returned expression is the first select column and the first grouping key of every
     * query.
     */
    String getGrouping(boolean bResell) {
        String strGroup;
        if (bResell) {
            strGroup = "po.DistributorID";
        } else {
            strGroup = "line.ManufacturerID";
        }
        return strGroup;
    }

    /**
     * Builds the monthly totals per group. Each quantity is divided by the unit-quantity count, or
     * by 1 when the left join finds no matching code. Sell uses buy price plus markup for resell
     * headers, else net price plus overage scaled by the agency sales percentage: quantity 10,
     * count 2, net 4, overage 1 and 50 percent give 10/2*(4+1)*50/100 = 12.5.
     */
    String getBaseQuery(UserContext context, boolean bResell, Date dateStart) {
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strTerritorySell
                = "SUM((CASE h.BuySell WHEN 'Y' THEN Quantity / COALESCE(uq.Count,1) * (BuyPrice + COALESCE(Markup, 0)) "
                + "ELSE  Quantity / COALESCE(uq.Count,1) * (NetPrice+COALESCE(Overage,0)) * AgencySalesPercentage / 100 END) )";
        // sum of markup
        String strMarkup = "SUM(Quantity / COALESCE(uq.Count,1) * COALESCE(Markup, 0) )";
        // Two percentages multiply here, hence the division by 10000: overage 2 on 5 units at 50
        // and 40 percent gives 5*2*50*40/10000 = 2.
        String strTerritoryOverageSplit
                = "SUM(Quantity / COALESCE(uq.Count,1) * COALESCE(Overage,0) * OveragePercent * AgencyOveragePercentage  / 10000)";
        // A '$' code treats Commission as an amount per unit; any other code treats it as a
        // percent of NetPrice. Either result is then scaled by the agency commission percentage.
        String strTerritoryCommission
                = "SUM((Quantity / COALESCE(uq.Count,1) * "
                + "(CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE NetPrice * COALESCE(Commission,0) / 100 END) "
                + "* AgencyCommissionPercentage / 100) )";
        String strSelection = getSelection(context, bResell, dateStart);
        String strGroup = getGrouping(bResell);
        String sc = q.getConcatenationOperator();

        // Columns: group, month text, distinct order count, distinct line count, sell, markup,
        // overage split, commission. The distinct counts build text keys from DBID and POID, plus
        // LineUID for lines, joined by ':' with the connection's concatenation operator.
        String strQuery
                = " SELECT " + strGroup + ",\n"
                + q.wrapFunctionDateToYYYY_MM("EntryDate") + ",\n"
                + "COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + q.wrapNumberToString("line.POID") + ")),\n"
                + "COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + q.wrapNumberToString("line.POID") + sc + " ':' " + sc + q.wrapNumberToString("line.LineUID") + ")),\n"
                + strTerritorySell + ",\n"
                + strMarkup + ",\n"
                + strTerritoryOverageSplit + ",\n"
                + strTerritoryCommission
                + "\n   FROM CHSC_POLINE line \n"
                + " JOIN CHSC_PO h \n"
                + " ON line.DBID = h.DBID \n"
                + " AND line.POID = h.POID "
                + " LEFT OUTER JOIN CHSC_UNIT_QUANTITY uq "
                + " ON line.UnitQuantity = uq.Code "
                + " WHERE " + strSelection + " GROUP BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n"
                + " ORDER BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n";
        return strQuery;
    }

    /**
     * Average days from line release to ship date per group and month. The join yields one row per
     * shipment line, so a line shipped in several parts enters the average once per part.
     */
    String getDaysToShipQuery(UserContext context, boolean bResell, Date dateStart) {
        Quote q = Quote.getInstance(context.getAnyConnection());

        String strSelection = getSelection(context, bResell, dateStart);
        String strGroup = getGrouping(bResell);

        String strQuery
                = " SELECT " + strGroup + ",\n"
                + q.wrapFunctionDateToYYYY_MM("EntryDate") + ",\n"
                + " AVG(DATEDIFF(day, line.ReleasedDate, sl.DATESHIPPED))  FROM CHSC_POLINE line \n"
                + " JOIN CHSC_PO h \n "
                + " ON line.DBID = h.DBID \n "
                + " AND line.POID = h.POID "
                + " JOIN CHSC_SHIPMENT s\n "
                + " ON s.ParentDBID = h.DBID\n "
                + " AND s.ParentID = h.POID\n"
                + " JOIN CHSC_SHIPMENTLINE sl\n "
                + " ON s.DBID = sl.DBID\n "
                + " AND s.SHIPMENTID = sl.SHIPMENTID\n "
                + " AND sl.PARENTLINEUID = line.LINEUID\n"
                + "WHERE " + strSelection + "GROUP BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n"
                + "ORDER BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n";
        return strQuery;
    }

    /**
     * Average days from line release to payment receipt via invoice and payment link. Invoices
     * join on the order, not the line, so each line is paired with every payment recorded against
     * its order.
     */
    String getDaysToPaidQuery(UserContext context, boolean bResell, Date dateStart) {
        Quote q = Quote.getInstance(context.getAnyConnection());
        String strSelection = getSelection(context, bResell, dateStart);
        String strGroup = getGrouping(bResell);
        String strQuery
                = " SELECT " + strGroup + ",\n"
                + q.wrapFunctionDateToYYYY_MM("EntryDate") + ",\n"
                + " AVG(DATEDIFF(day, line.ReleasedDate, p.DateReceived))  FROM CHSC_POLINE line \n"
                + " JOIN CHSC_PO h \n "
                + " ON line.DBID = h.DBID \n "
                + " AND line.POID = h.POID "
                + " JOIN CHSC_INVOICE i \n "
                + " ON line.DBID = i.ParentDBID \n "
                + " AND line.POID = i.ParentID "
                + " JOIN CHSC_PaymentLink l \n "
                + " ON l.InvoiceDBID = i.DBID \n "
                + " AND l.InvoiceID = i.InvoiceID "
                + " JOIN CHSC_PAYMENT p \n "
                + " ON p.DBID = l.DBID \n "
                + " AND p.PaymentID = l.PaymentID "
                + " WHERE " + strSelection + " GROUP BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n"
                + " ORDER BY " + strGroup + "," + q.wrapFunctionDateToYYYY_MM("EntryDate") + "\n";
        return strQuery;
    }

    /**
     * Needs astrDates, which getStartDate sets.
     */
    public int getLength() {
        return astrDates.length;
    }

    public String[] getDates() {
        return astrDates;
    }

    /**
     * Groups in sorted key order, so the order is the same on every call.
     */
    public GroupData[] getGroups() {
        GroupData[] groups = new GroupData[hmGroups.size()];
        int index = 0;
        for (String group : norian.util.HashMap.getAndSortKeys(hmGroups)) {
            groups[index++] = hmGroups.get(group);
        }
        return groups;
    }

    /**
     * getYear, getMonth and getDate read dateStart directly and need getStartDate to have run
     * first; offset 0 is the first window month and offset 66 the current month.
     */
    public int getYear(int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        cal.add(Calendar.MONTH, months);
        return cal.get(Calendar.YEAR);
    }

    // attention: java dates are 0-based, while sql dates are 1-based
    public int getMonth(int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        cal.add(Calendar.MONTH, months);
        return 1 + cal.get(Calendar.MONTH);
    }

    public Date getDate(int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        cal.add(Calendar.MONTH, months);
        return cal.getTime();
    }

    /**
     * An index inside the window returns the stored key; past its end the key is computed from
     * dateStart in the same format, so index 66 gives the current month. A negative index throws.
     */
    public String getDateString(int index) {
        String dateString;
        if (index >= astrDates.length) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateStart);
            cal.add(Calendar.MONTH, index);
            // note January = 0 here
            dateString = String.format("%d-%02d", cal.get(Calendar.YEAR), 1 + cal.get(Calendar.MONTH));
        } else {
            dateString = astrDates[index];
        }
        return dateString;
    }

    public void setSelectedGroup(String group) {
        strSelectedGroup = group;
    }

    public void setSelectedColumn(int column) {
        nSelectedColumn = column;
    }

    /**
     * Reads with the group and column last set by setSelectedGroup and setSelectedColumn.
     */
    public double getValue(int nRow) {
        return getValue(nRow, strSelectedGroup, nSelectedColumn);
    }

    /**
     * Null when the group had no totals row in that month.
     */
    public TrainingSet_row getRowValue(int nRow, String strSelectedGroup) {
        String strDate = getDateString(nRow);
        TrainingSet_row row = hsData.get(strDate + ":" + strSelectedGroup);
        return row;
    }

    /**
     * With a null group it sums the chosen column over every group's row for the month; otherwise
     * it reads only that group's row. Earnings here are commission plus overage split, without the
     * markup that TrainingSet_row.getTerritoryEarnings adds. Returns 0.0 when no row matched.
     */
    public double getValue(int nRow, String strSelectedGroup, int nSelectedColumn) {
        BigDecimal bd = null;
        String strDate = getDateString(nRow);
        if (strSelectedGroup == null) {
            for (String strGroup : hmGroups.keySet()) {
                TrainingSet_row row = hsData.get(strDate + ":" + strGroup);
                if (row != null) {
                    switch (nSelectedColumn) {
                        case COL_EARNINGS:
                            bd = BDMath.add(bd, row.getTerritoryCommission(), row.getTerritoryOverageSplit());
                            break;
                        default:
                            bd = BDMath.add(bd, row.getTerritorySell());
                    }
                }
            }
        } else {
            TrainingSet_row row = hsData.get(strDate + ":" + strSelectedGroup);
            if (row != null) {
                switch (nSelectedColumn) {
                    case COL_EARNINGS:
                        // bd is still null on this path, so this combines the one row's commission
                        // and overage split.
                        bd = BDMath.add(BDMath.add(bd, row.getTerritoryCommission()), BDMath.add(bd, row.getTerritoryOverageSplit()));
                        break;
                    default:
                        bd = BDMath.add(bd, row.getTerritorySell());
                }
            }
        }
        return bd == null ? 0.0 : bd.doubleValue();
    }

    public String getElementLabel(int nElement) {
        return astrDates[nElement];
    }

    /**
     * Returns 0 for an unknown group or one without a recent month that has sell.
     */
    public int getAverageDaysToShip(String strGroupP) {
        initDays();
        Integer days = hsDaysToShip.get(strGroupP);
        return days == null ? 0 : days.intValue();
    }

    public int getAverageDaysToPaid(String strGroupP) {
        initDays();
        Integer days = hsDaysToPaid.get(strGroupP);
        return days == null ? 0 : days.intValue();
    }

    /**
     * Built once, guarded by hsDaysToPaid. For each group it sums ship and paid days over the last
     * six window months whose row has non-null sell, then integer-divides by the number of such
     * months: 10, 12 and 15 days give 37/3 = 12. A month whose row got no day-query result adds 0
     * but still counts.
     */
    void initDays() {
        if (hsDaysToPaid == null) {
            HashMap<String, Integer> hmCount = new HashMap<String, Integer>();
            hsDaysToShip = new HashMap<String, Integer>();
            hsDaysToPaid = new HashMap<String, Integer>();
            for (String strGroupTemp : hmGroups.keySet()) {
                // The last six keys are the months in hsDatesSixMonths.
                for (int nDate = astrDates.length - 6; nDate < astrDates.length; nDate++) {
                    TrainingSet_row row = hsData.get(astrDates[nDate] + ":" + strGroupTemp);
                    if (row != null && row.getTerritorySell() != null) {
                        Integer iShip = hsDaysToShip.get(strGroupTemp);
                        if (iShip == null) {
                            iShip = row.getDaysToShip();
                        } else {
                            iShip = iShip.intValue() + row.getDaysToShip();
                        }
                        hsDaysToShip.put(strGroupTemp, iShip);
                        Integer iPaid = hsDaysToPaid.get(strGroupTemp);
                        if (iPaid == null) {
                            iPaid = row.getDaysToPaid();
                        } else {
                            iPaid = iPaid.intValue() + row.getDaysToPaid();
                        }
                        hsDaysToPaid.put(strGroupTemp, iPaid);
                        Integer iCount = hmCount.get(strGroupTemp);
                        if (iCount == null) {
                            iCount = 1;
                        } else {
                            iCount = iCount.intValue() + 1;
                        }
                        hmCount.put(strGroupTemp, iCount);
                    }
                }
            }
            for (String strGroupTemp : hmGroups.keySet()) {
                Integer iCount = hmCount.get(strGroupTemp);
                if (iCount != null && iCount.intValue() > 0) {
                    Integer iShip = hsDaysToShip.get(strGroupTemp).intValue() / iCount.intValue();
                    hsDaysToShip.put(strGroupTemp, iShip);
                    Integer iPaid = hsDaysToPaid.get(strGroupTemp).intValue() / iCount.intValue();
                    hsDaysToPaid.put(strGroupTemp, iPaid);
                }
            }
        }
    }

    /**
     * The group's share of recent sell among all groups, or 0.0 when it had none.
     */
    public double getAveragePercentage(String strGroupP) {
        initSales();
        Double average = hsSalesPercentages.get(strGroupP);
        return average == null ? 0.0 : average.doubleValue();
    }

    /**
     * Recent earnings divided by recent sell for the group, or 0.0 when it had no recent sell.
     */
    public double getEarningsRate(String strGroupP) {
        initSales();
        Double rate = hsEarningRate.get(strGroupP);
        return rate == null ? 0.0 : rate.doubleValue();
    }

    /**
     * Built once, guarded by hsSalesPercentages. Over the last six months with non-null sell it
     * sums each group's sell and earnings and the total sell of all groups, then replaces each sum
     * by a ratio. If A sells 300 and earns 30 and B sells 100, A gets share 0.75 and rate 0.1, and
     * B gets share 0.25.
     */
    void initSales() {
        if (hsSalesPercentages == null) {
            double dSellTotal = 0;
            hsSalesPercentages = new HashMap<String, Double>();
            hsEarningRate = new HashMap<String, Double>();
            for (String strGroupTemp : hmGroups.keySet()) {
                for (int nDate = astrDates.length - 6; nDate < astrDates.length; nDate++) {
                    TrainingSet_row row = hsData.get(astrDates[nDate] + ":" + strGroupTemp);
                    if (row != null && row.getTerritorySell() != null) {
                        Double dSales = hsSalesPercentages.get(strGroupTemp);
                        Double dEarnings = hsEarningRate.get(strGroupTemp);
                        if (dSales == null) {
                            dSales = row.getTerritorySell().doubleValue();
                        } else {
                            dSales = dSales + row.getTerritorySell().doubleValue();
                        }
                        hsSalesPercentages.put(strGroupTemp, dSales);
                        dSellTotal += row.getTerritorySell().doubleValue();

                        if (dEarnings == null) {
                            dEarnings = row.getTerritoryEarnings().doubleValue();
                        } else {
                            dEarnings = dEarnings + row.getTerritoryEarnings().doubleValue();
                        }
                        hsEarningRate.put(strGroupTemp, dEarnings);
                    }
                }
            }
            // Runs as a second pass because dSellTotal must be complete before any share is taken.
            for (String strGroupTemp : hmGroups.keySet()) {
                Double dSales = hsSalesPercentages.get(strGroupTemp);
                if (dSales != null) {
                    double dSalesPercentage = dSales / dSellTotal;
                    hsSalesPercentages.put(strGroupTemp, dSalesPercentage);

                    Double dEarnings = hsEarningRate.get(strGroupTemp);
                    if (dEarnings != null) {
                        double dEarningsRate = dEarnings / dSales;
                        hsEarningRate.put(strGroupTemp, dEarningsRate);
                    }
                }
            }
        }
    }

}
