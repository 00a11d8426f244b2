/*
 * Builds the SQL for a pivot report of the unreleased part of purchase-order lines, and the list
 * of orders behind the same rows. getData sums money measures over Quantity minus Released for
 * each order and each row/column pivot value, then passes the text to TableData. getSelection
 * narrows the inherited filter, and getTables supplies one FROM clause, so getData and getOrders
 * read the same joined rows.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

public class Generator_hold extends Generator {
	
	public Generator_hold(UserContext context, ReportParameters rp) {
		super(context, rp);
	}
	
	@Override
	public TableData getData() throws Exception{
		
		String strSplitField = getSplitField();
		
		// For BuySell 'Y' each row adds open quantity times BuyPrice plus Markup. Otherwise it
		// adds open quantity times NetPrice plus Overage. Either way the amount is divided by
		// getUQCount() and the getSplitField() fragment is applied before summing. Example:
		// Quantity 10, Released 4, BuyPrice 5 and Markup 1 give 6 * 6 = 36 over getUQCount().
		String strSell = "SUM((CASE h.BuySell WHEN 'Y' THEN (Quantity-Released) * " +
		"(BuyPrice + COALESCE(Markup, 0)) / " + getUQCount() + " " +
		"ELSE  (Quantity-Released) * (COALESCE(NetPrice,0)+COALESCE(Overage,0)) / " + getUQCount() + " END) "+
		strSplitField +")";
		
		String strMarkup = "SUM(((Quantity-Released) * COALESCE(Markup, 0)) "+
		strSplitField +") / "+getUQCount()+"";
		
		String strLanded = "SUM((Quantity-Released) * BuyPrice / "+getUQCount()+")";
		
		String strOverage = "SUM(((Quantity-Released) * COALESCE(Overage,0)) "+strSplitField+" / "+getUQCount()+")";

		// OveragePercent is a whole-number percent: 6 open units with Overage 10 and
		// OveragePercent 25 give 6 * 10 * 25 / 100 = 15.
		String strOverageSplit = "SUM(((Quantity-Released) * COALESCE(Overage,0) * OveragePercent / 100 / "+getUQCount()+") " +strSplitField + ")";
		
		// When CommissionPD is '$', Commission is an amount per unit. Any other code treats it as
		// a percent of NetPrice, so NetPrice 20 and Commission 5 give 1 per unit.
		String strCommission = "SUM(((Quantity-Released) * "+
		"(CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) / "+getUQCount()+" "+
		"ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 / "+getUQCount()+" END)) " + strSplitField + ")";
		
		String strNet = "SUM(((Quantity-Released) * COALESCE(NetPrice,0)) "+strSplitField +" / "+getUQCount()+")";
		
		// The agency sales percentage scales only the non-'Y' branch.
		String strTerritorySell = "SUM((CASE h.BuySell WHEN 'Y' THEN (Quantity-Released) * (BuyPrice + COALESCE(Markup, 0)) / " 
			+ getUQCount() + " ELSE  (Quantity-Released) * (COALESCE(NetPrice,0)+COALESCE(Overage,0))"
        	+ " * AgencySalesPercentage / 100 / " 
        	+ getUQCount() + " END) " + strSplitField + ")";
	
		String strTerritoryOverage = "SUM(((Quantity-Released) * COALESCE(Overage,0) * AgencyOveragePercentage / 100 / " 
			+ getUQCount() + ") " + strSplitField + ")";
	
		// Two whole-number percents multiply, hence the 10000: OveragePercent 50 and
		// AgencyOveragePercentage 40 scale the overage by 0.2.
		String strTerritoryOverageSplit = "SUM(((Quantity-Released) * COALESCE(Overage,0) * OveragePercent * AgencyOveragePercentage / 10000 / "
				+ getUQCount() + ") " + strSplitField + ")";
	
		String strTerritoryCommission = "SUM(((Quantity-Released) * (CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) " +
        	"ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 END) * AgencyCommissionPercentage / 100 / " + getUQCount() + ") " + strSplitField + ")";
	
		String strTerritoryNet = "SUM(((Quantity-Released) * COALESCE(NetPrice,0) * AgencySalesPercentage / 100 / "  + getUQCount() + ") " + strSplitField + ")";

		String sc = getQuote().getConcatenationOperator();
		
		// The SELECT lists order keys, the two pivot fields, a distinct order count, a distinct
		// line count, then the measures, so moving one shifts every later position. Keys are
		// joined with ':' using the dialect's concatenation operator, so an order or line repeated
		// by the joins is counted once.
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
			getTables() + " LEFT OUTER JOIN CHSC_UNIT_QUANTITY uq " +
			" ON line.UnitQuantity = uq.Code " +
			" WHERE " + getSelection() +
			" GROUP BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) + "\n" +
			" ORDER BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) + "\n";
		
		return new TableData(context, fRows, fColumns, strQuery);
		
	}
	
	@Override
	public String getSelection() throws Exception {

		String strSelect = super.getSelection();
		
		// A year below 2000, such as 0, adds no year filter.
		if(nYear >= 2000){
			strSelect += "AND " + getQuote().wrapGetYear("h.EntryDate") + " = " + nYear + " \n";
		}
		
		// NOT IN is never true for a NULL code, so the IS NULL test is what keeps lines without a
		// code.
		strSelect += " AND (line.QuantityCode NOT IN ('0','N','B','R','I','L') OR line.QuantityCode IS NULL)";
		
		strSelect += " AND h.UpdateAction NOT IN ('C') ";

		// Only lines with open quantity remain, so every Quantity minus Released being summed is
		// positive.
		strSelect += " AND line.Released < line.Quantity ";
		
		strSelect += " AND line.SplitLineUID = 0 ";
		
		strSelect += " AND h.BuySell IN ('Y', 'N') ";

		return strSelect;
	}
	
	@Override
	public CHSC_PO[] getOrders() throws Exception {
		
		// Grouping is needed because the join to lines repeats each order once per matching line.
		String strQuery =" SELECT " + CHSC_PO.aliasSelectList( CHSC_PO.getSelectListS(), "h") + " " +
						getTables() + " WHERE " + getSelection() + " GROUP BY " + CHSC_PO.aliasSelectList( CHSC_PO.getSelectListS(), "h") +
						" ORDER BY MIN(" + fRows.getSQLField(this) + "), MIN(" + fColumns.getSQLField(this) + ")\n";

		return CHSC_PO_Factory.getInstance().loadObjects(context, strQuery);
		
	}
	
	String getTables() {
		
		String strTables = " FROM CHSC_POLINE line \n JOIN CHSC_PO h \n ON line.DBID = h.DBID \n AND line.POID = h.POID \n" + 
			fRows.getJoin() + fColumns.getJoin();
		
		return strTables;
		
	}
	
	@Override
	public String getPivotDateFieldName(){
		return "h.EntryDate";
	}
}
