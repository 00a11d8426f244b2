/*
 * Builds the released-quantity form of the pivot report. Its grouped SELECT has the same column
 * order as the order generator's, but every amount uses line.Released instead of Quantity. The
 * data query keeps only lines with a positive Released value. getSelection filters by the year of
 * the release date, and getTables appends the row and column joins directly.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

public class Generator_release extends Generator {

	public Generator_release(UserContext context,ReportParameters rp) {
		super(context, rp);
	}
	
	public TableData getData() throws Exception {
		String strSplitField = getSplitField();

		//columns
		String strSell = "SUM((CASE h.BuySell WHEN 'Y' THEN Released * (BuyPrice + COALESCE(Markup, 0)) / " +
			getUQCount() + " ELSE  Released * (COALESCE(NetPrice,0)+COALESCE(Overage,0)) / " + getUQCount() + " END) " + strSplitField + ")";
		// The product is formed first, then the split text is applied, then the unit divisor.
		// Released 4 with Markup 3 gives 12 before the divisor.
		String strMarkup = "SUM((Released * COALESCE(Markup, 0)) " + strSplitField + " / " + getUQCount() + ")";
		String strLanded = "SUM((Released * BuyPrice) " + strSplitField + " / " + getUQCount() + ")";
		String strOverage = "SUM((Released * COALESCE(Overage,0)) " + strSplitField + " / " + getUQCount() + ")";
		// The overage share divides by 100 inside the parentheses, so Released 4, Overage 5 and
		// OveragePercent 50 give 10.
		String strOverageSplit = "SUM((Released * COALESCE(Overage,0) * OveragePercent / 100) " + strSplitField + " / " + getUQCount() + ")"; 
		String strCommission = "SUM((Released * (CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 END)) " + strSplitField + " / " + getUQCount() + ")";
		String strNet = "SUM((Released * COALESCE(NetPrice,0)) " + strSplitField + " / " + getUQCount() + ")";

		String strTerritorySell = "SUM((CASE h.BuySell WHEN 'Y' THEN Released * (BuyPrice + COALESCE(Markup, 0)) / " +
		getUQCount() + " ELSE  Released * (COALESCE(NetPrice,0)+COALESCE(Overage,0)) * AgencySalesPercentage / 100 / " + getUQCount() + " END) " + strSplitField + ")";
		String strTerritoryOverage = "SUM((Released * COALESCE(Overage,0) * AgencyOveragePercentage / 100) " + strSplitField + " / " + getUQCount() + ")";
		// The product of two percentages is divided by 10000, so 50% times 20% becomes a factor of
		// 0.1.
		String strTerritoryOverageSplit = "SUM((Released * COALESCE(Overage,0) * OveragePercent * AgencyOveragePercentage / 10000 / " + getUQCount() + ") " + strSplitField + ")"; 
		String strTerritoryCommission = "SUM((Released * (CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 END) * AgencyCommissionPercentage / 100 / " + getUQCount() + ") " + strSplitField + ")";
		String strTerritoryNet = "SUM((Released * COALESCE(NetPrice,0) * AgencySalesPercentage / 100 / " + getUQCount() + ") " + strSplitField + ")";
		String sc = getQuote().getConcatenationOperator();

		// The distinct-count keys and the summed-column order match the order generator's, so both
		// feed TableData the same shape.
		String strQuery = " SELECT h.DBID, h.POID, " + fRows.getSQLField(this) + ",\n" +
				fColumns.getSQLField(this) + ",\n" +
				"COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + getQuote().wrapNumberToString("line.POID") + ")),\n" +
				"COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + getQuote().wrapNumberToString("line.POID") + 
				sc + " ':' " + sc + getQuote().wrapNumberToString("line.LineUID") + ")),\n" +
				strSell + ",\n" +
				strTerritorySell + ",\n" +
				strMarkup + ",\n" +
				strLanded + ",\n" +
				strOverageSplit + ",\n" +
				strTerritoryOverageSplit + ",\n" +
				strOverage + ",\n" +
				strTerritoryOverage + ",\n" +
				strCommission + ",\n" +
				strTerritoryCommission + ",\n" +
				strNet + ",\n" +
				strTerritoryNet + "\n " + 
				getTables() +
				" LEFT OUTER JOIN CHSC_UNIT_QUANTITY uq "+
				" ON line.UnitQuantity = uq.Code "+
				" WHERE " + getSelection() + " AND line.Released > 0 " + 
				" GROUP BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) +
				"\n ORDER BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) + "\n";
		
		return new TableData(context,fRows,fColumns,strQuery);
	}
	@Override
	public String getSelection() throws Exception {
		String strSelect = super.getSelection();
		// Only a literal year of 2000 or more adds a release-year condition. The values 3 or 5 add
		// none here.
		if (nYear >= 2000)
			strSelect += "AND " + getQuote().wrapGetYear("line.ReleasedDate") + " = " + nYear + " \n";
		
		// These line and header exclusions are the same ones the order generator applies.
		strSelect += " AND (" +
				"(line.QuantityCode NOT IN ('0','N','B','R','I') OR line.QuantityCode IS NULL) " + 
				"AND h.UpdateAction <> 'C') ";
		strSelect += " AND line.SplitLineUID = 0 ";
		strSelect += " AND h.BuySell IN ('Y', 'N') ";
		return strSelect;
	}
	
	@Override
	public CHSC_PO[] getOrders() throws Exception {
		// Grouping by every aliased header column collapses the line rows to one per order, and
		// MIN lets the ungrouped pivot fields drive the sort.
		String strQuery = " SELECT " + CHSC_PO.aliasSelectList(CHSC_PO.getSelectListS(), "h") + " " + getTables() +
		" WHERE " + getSelection() + " GROUP BY " + CHSC_PO.aliasSelectList(CHSC_PO.getSelectListS(), "h") +
		" ORDER BY MIN(" + fRows.getSQLField(this) + "), MIN(" + fColumns.getSQLField(this) + ")\n";
		return CHSC_PO_Factory.getInstance().loadObjects(context, strQuery);
	}
	
	/**
	 * The row and column joins are concatenated as they are, with no duplicate check and no
	 * getSelectionJoins text, unlike the order generator.
	 */
	String getTables() {
		String strTables =
			" FROM CHSC_POLINE line \n" +
			" JOIN CHSC_PO h \n" +
			" ON line.DBID = h.DBID \n" +
			" AND line.POID = h.POID \n" +
			fRows.getJoin()+fColumns.getJoin();
		return strTables;
	}

	@Override
	public String getPivotDateFieldName() {
		return "line.ReleasedDate";
	}

}
