/*
 * Builds the SQL for a pivot report of net order changes. Each unsplit purchase-order line is
 * joined to its CHSC_POLINE_DELTA rows, the release and hold delta columns are added per row, and
 * the result is summed per order and row/column pivot value. Every delta that passes the inherited
 * selection and the optional ChangeDate year filter is included. Territory measures scale the
 * combined delta by the order's agency percentage.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

public class Generator_net_orders extends Generator {
	
	public Generator_net_orders(UserContext context, ReportParameters rp) {
		super(context, rp);
	}

	@Override
	public TableData getData() throws Exception{
		
		// Release 100 and hold -40 on one delta row contribute 60. If either column is NULL, that
		// row's term is NULL and SUM skips it.
		String strSell = "SUM(DeltaReleaseSellPrice + DeltaHoldSellPrice)";
		
		String strMarkup = "SUM(DeltaReleaseMarkup + DeltaHoldMarkup)";
		
		String strLanded = "SUM(DeltaReleaseBuyPrice + DeltaHoldBuyPrice)";
		
		String strOverage = "SUM(DeltaReleaseOverage + DeltaHoldOverage)";
		
		String strOverageSplit = "SUM(DeltaReleaseOverageSplit + DeltaHoldOverageSplit)";
		
		String strCommission = "SUM(DeltaReleaseCommission + DeltaHoldCommission)";
		
		String strNet = "SUM(DeltaReleaseNetPrice + DeltaHoldNetPrice)";
		
		// Agency percentages are whole numbers, so a combined sell delta of 200 at
		// AgencySalesPercentage 30 gives 60.
		String strTerritorySell = "SUM((DeltaReleaseSellPrice + DeltaHoldSellPrice)*h.AgencySalesPercentage/100)";
		
		String strTerritoryOverage = "SUM((DeltaReleaseOverage + DeltaHoldOverage)*h.AgencyOveragePercentage/100)";
		
		String strTerritoryOverageSplit = "SUM((DeltaReleaseOverageSplit + DeltaHoldOverageSplit)*h.AgencyOveragePercentage/100)";
		
		String strTerritoryCommission = "SUM((DeltaReleaseCommission + DeltaHoldCommission)*h.AgencyCommissionPercentage/100)";
		
		String strTerritoryNet = "SUM((DeltaReleaseNetPrice + DeltaHoldNetPrice)*h.AgencySalesPercentage/100)";
		
		String strTables = "FROM CHSC_POLINE line \n JOIN CHSC_PO h \n ON line.DBID = h.DBID \n AND line.POID = h.POID \n" +
		" AND line.SplitLineUID = 0 \n JOIN CHSC_POLINE_DELTA d \n" +
		" ON line.DBID = d.DBID \n AND line.POID = d.POID \n AND line.LineUID = d.LineUID \n";
	
		String strSelect = getSelection();
		
		// The year comes from the delta's ChangeDate, not the order's entry date. Below 2000, no
		// year filter is added.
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
