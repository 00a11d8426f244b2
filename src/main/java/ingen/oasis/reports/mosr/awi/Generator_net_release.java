/*
 * Builds the SQL for a pivot report of release changes only. Unsplit purchase-order lines are
 * joined to their CHSC_POLINE_DELTA rows, and the stored release delta columns are summed per
 * order and row/column pivot value. The inherited selection applies, plus a year filter on the
 * delta's ChangeDate when nYear is 2000 or more. Territory measures scale each release delta by
 * the order's agency percentage over 100.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

public class Generator_net_release extends Generator {
	
	public Generator_net_release(UserContext context, ReportParameters rp) {
		super(context, rp);
	}

	@Override
	public TableData getData() throws Exception{
		
		String strSell = "SUM(DeltaReleaseSellPrice)";
		
		String strMarkup = "SUM(DeltaReleaseMarkup)";
		
		String strLanded = "SUM(DeltaReleaseBuyPrice)";
		
		String strOverage = "SUM(DeltaReleaseOverage)";
		
		String strOverageSplit = "SUM(DeltaReleaseOverageSplit)";
		
		String strCommission = "SUM(DeltaReleaseCommission)";
		
		String strNet = "SUM(DeltaReleaseNetPrice)";
		
		// A release sell delta of 200 at AgencySalesPercentage 30 adds 60 to territory sell.
		String strTerritorySell = "SUM(DeltaReleaseSellPrice*h.AgencySalesPercentage/100)";
		
		String strTerritoryOverage = "SUM(DeltaReleaseOverage*h.AgencyOveragePercentage/100)";
		
		String strTerritoryOverageSplit = "SUM(DeltaReleaseOverageSplit*h.AgencyOveragePercentage/100)";
		
		String strTerritoryCommission = "SUM(DeltaReleaseCommission*h.AgencyCommissionPercentage/100)";
		
		String strTerritoryNet = "SUM(DeltaReleaseNetPrice*h.AgencySalesPercentage/100)";
		
		// Deltas match a line on DBID, POID and LineUID, so one line may contribute several delta
		// rows to the same group.
		String strTables = "FROM CHSC_POLINE line \n JOIN CHSC_PO h \n ON line.DBID = h.DBID \n AND line.POID = h.POID \n" +
		" AND line.SplitLineUID = 0 \n JOIN CHSC_POLINE_DELTA d \n" +
		" ON line.DBID = d.DBID \n AND line.POID = d.POID \n AND line.LineUID = d.LineUID \n";
	
		String strSelect = getSelection();
		
		if(nYear >= 2000){
			strSelect += "AND " + getQuote().wrapGetYear("d.ChangeDate") + " = " + nYear + " \n";
		}
		
		String sc = getQuote().getConcatenationOperator();
		
		// Column order is fixed: order keys, the two pivot fields, the distinct order and line
		// counts, then twelve measures. Moving one shifts every later position.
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
