/*
 * Builds the SQL for a pivot report of net changes to purchase-order lines. Each line is joined to
 * its CHSC_POLINE_DELTA rows, and the stored release and hold deltas are added and summed per
 * order and pivot value. The inherited selection gains a year filter on the delta's ChangeDate,
 * and deltas on an order's earliest change date are left out. Territory measures scale the same
 * sums by the order's agency percentages.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

public class Generator_net_change_orders extends Generator {
	
	public Generator_net_change_orders(UserContext context, ReportParameters rp) {
		super(context, rp);
	}

	@Override
	public TableData getData() throws Exception{
		
		String strSell = "SUM(DeltaReleaseSellPrice + DeltaHoldSellPrice)";

		String strMarkup = "SUM(DeltaReleaseMarkup + DeltaHoldMarkup)";
		
		String strLanded = "SUM(DeltaReleaseBuyPrice + DeltaHoldBuyPrice)";
		
		String strOverage = "SUM(DeltaReleaseOverage + DeltaHoldOverage)";
		
		String strOverageSplit = "SUM(DeltaReleaseOverageSplit + DeltaHoldOverageSplit)";

		String strCommission = "SUM(DeltaReleaseCommission + DeltaHoldCommission)";
		
		String strNet = "SUM(DeltaReleaseNetPrice + DeltaHoldNetPrice)";
		
		// Agency percentages are whole numbers: sell deltas totalling 200 at AgencySalesPercentage
		// 30 contribute 60.
		String strTerritorySell = "SUM((DeltaReleaseSellPrice + DeltaHoldSellPrice)*h.AgencySalesPercentage/100)";
		
		String strTerritoryOverage = "SUM((DeltaReleaseOverage + DeltaHoldOverage)*h.AgencyOveragePercentage/100)";
		
		String strTerritoryOverageSplit = "SUM((DeltaReleaseOverageSplit + DeltaHoldOverageSplit)*h.AgencyOveragePercentage/100)";
		
		String strTerritoryCommission = "SUM((DeltaReleaseCommission + DeltaHoldCommission)*h.AgencyCommissionPercentage/100)";
		
		String strTerritoryNet = "SUM((DeltaReleaseNetPrice + DeltaHoldNetPrice)*h.AgencySalesPercentage/100)";
		
		// SplitLineUID = 0 is part of the join condition, so split lines bring no deltas. Deltas
		// match lines on DBID, POID and LineUID.
		String strTables = "FROM CHSC_POLINE line \n JOIN CHSC_PO h \n ON line.DBID = h.DBID \n AND line.POID = h.POID \n" +
		" AND line.SplitLineUID = 0 \n JOIN CHSC_POLINE_DELTA d \n" +
		" ON line.DBID = d.DBID \n AND line.POID = d.POID \n AND line.LineUID = d.LineUID \n";
	
		String strSelect = getSelection();
		
		// A year below 2000 keeps deltas from every year.
		if(nYear >= 2000){
			strSelect += "AND " + getQuote().wrapGetYear("d.ChangeDate") + " = " + nYear + " \n";
		}
		
		String sc = getQuote().getConcatenationOperator();
		
		String strQuery = 
			" SELECT h.DBID, h.POID, " + fRows.getSQLField(this) + ",\n" +
			fColumns.getSQLField(this) + ",\n" +
			"COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + getQuote().wrapNumberToString("line.POID") + ")),\n" +
			"COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + getQuote().wrapNumberToString("line.POID") + sc + " ':' " + sc + getQuote().wrapNumberToString("line.LineUID") + ")),\n" +
			strSell + ",\n" + 
			strTerritorySell + ",\n" + 
			strMarkup + ",\n" + 
			strLanded + ",\n" + 
			strOverageSplit + ",\n" +
			strTerritoryOverageSplit +",\n" +
			strOverage + ",\n" +
			strTerritoryOverage + ",\n" +
			strCommission+",\n"+
			strTerritoryCommission+",\n"+
			
			strNet+",\n"+
			strTerritoryNet+
			
			"\n " +
			strTables +
			fRows.getJoin() + fColumns.getJoin() + " WHERE " + strSelect +
			
			// skip the deltas recorded on the order's first change date
			" AND (SELECT MIN(ChangeDate)  FROM CHSC_POLINE_DELTA d1 WHERE d.DBID = d1.DBID AND d.POID = d1.POID)" +
			" <> d.ChangeDate "+
			
			" GROUP BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) + "\n" +
			" ORDER BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) + "\n";
		
		return new TableData(context, fRows, fColumns, strQuery);
				
	}

	@Override
	public CHSC_PO[] getOrders() throws Exception {
		return null;
	}
	
	@Override
	public String getPivotDateFieldName(){
		return "d.ChangeDate";
	}
}
