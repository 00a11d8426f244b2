/*
 * Builds the SQL for a pivot report of hold changes only. Unsplit purchase-order lines are joined
 * to their CHSC_POLINE_DELTA rows, and the stored hold delta columns are summed per order and
 * row/column pivot value. Rows are filtered by the inherited selection and, when set, by the year
 * of the delta's ChangeDate. Territory measures scale each hold delta by the order's agency
 * percentage over 100.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

public class Generator_net_hold extends Generator {
	
	public Generator_net_hold(UserContext context, ReportParameters rp) {
		super(context, rp);
	}

	@Override
	public TableData getData() throws Exception{
		
		String strSell = "SUM(DeltaHoldSellPrice)";
		
		String strMarkup = "SUM(DeltaHoldMarkup)";
		
		String strLanded = "SUM(DeltaHoldBuyPrice)";
		
		String strOverage = "SUM(DeltaHoldOverage)";
		
		String strOverageSplit = "SUM(DeltaHoldOverageSplit)";
		
		String strCommission = "SUM(DeltaHoldCommission)";
		
		String strNet = "SUM(DeltaHoldNetPrice)";
		
		String strTerritorySell = "SUM(DeltaHoldSellPrice*h.AgencySalesPercentage/100)";
		
		String strTerritoryOverage = "SUM(DeltaHoldOverage*h.AgencyOveragePercentage/100)";
		
		// Only the agency overage percentage is applied here, because the delta column is summed
		// as stored. For example, a hold overage split of 50 at 40 percent adds 20.
		String strTerritoryOverageSplit = "SUM(DeltaHoldOverageSplit*h.AgencyOveragePercentage/100)";
		
		String strTerritoryCommission = "SUM(DeltaHoldCommission*h.AgencyCommissionPercentage/100)";
		
		String strTerritoryNet = "SUM(DeltaHoldNetPrice*h.AgencySalesPercentage/100)";
		
		// One line may match several delta rows, and each of them adds to the sums.
		String strTables = "FROM CHSC_POLINE line \n JOIN CHSC_PO h \n ON line.DBID = h.DBID \n AND line.POID = h.POID \n" +
		" AND line.SplitLineUID = 0 \n JOIN CHSC_POLINE_DELTA d \n" +
		" ON line.DBID = d.DBID \n AND line.POID = d.POID \n AND line.LineUID = d.LineUID \n";
	
		String strSelect = getSelection();
		
		// When nYear is below 2000, deltas from every year are kept.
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
