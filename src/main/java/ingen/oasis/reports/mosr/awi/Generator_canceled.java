/*
 * Builds the same pivot measures as the other order generators, limited to canceled lines. These
 * are lines with quantity code '0' or whose header has UpdateAction 'C', restricted to BuySell 'Y'
 * or 'N' and to lines with SplitLineUID 0. An exact year filter is applied only when the year is
 * 2000 or more. getOrders loads the matching order headers through the same tables and selection.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

public class Generator_canceled extends Generator {

	public Generator_canceled(UserContext context, ReportParameters rp) {
		super(context, rp);
	}

	// Get data
	@Override
	public TableData getData() throws Exception {
		String strSQL;
		// Either empty or a " * factor" chain spliced into each SUM; some measures here multiply
		// by it after dividing by the unit count, which gives the same value.
		String strSplitField = getSplitField();

		// Sub expressions
		String strSell = "SUM((CASE h.BuySell WHEN 'Y' THEN Quantity * (BuyPrice + COALESCE(Markup, 0)) / " 
		                 + getUQCount()
		                 + " ELSE  Quantity * (COALESCE(NetPrice,0)+COALESCE(Overage,0)) / "
		                 + getUQCount()
		                 + " END) " + strSplitField + ")";

		String strMarkup = "SUM((Quantity * COALESCE(Markup, 0)) "
		                 	 + strSplitField + " / " 
		                     + getUQCount() + ")";

		String strLanded = "SUM((Quantity * BuyPrice) "
		                 + strSplitField + " / "
		                 + getUQCount() + ")";

		String strOverage = "SUM((Quantity * COALESCE(Overage,0)"
		                 + ") " + strSplitField + " / " 
		                 + getUQCount() + ")";

		// The divisor 100 turns OveragePercent from a percentage into a fraction.
		String strOverageSplit = "SUM((Quantity * COALESCE(Overage,0)"
						    	+ " * OveragePercent / 100 / " 
						    	+ getUQCount() + ") "
						    	+ strSplitField + ")";

		String strCommission = "SUM((Quantity * "
							 + "(CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 END)"
							 + " / " + getUQCount() 
							 + ") "
							 + strSplitField
							 + ")";

		String strNet = "SUM((Quantity * COALESCE(NetPrice,0)) "
							 + strSplitField
							 + " / " + getUQCount() + ")";
		// With territory
		String strTerritorySell = "SUM((CASE h.BuySell WHEN 'Y' THEN Quantity * (BuyPrice + COALESCE(Markup, 0)) / " 
				                 + getUQCount()
				                 + " ELSE  Quantity * (COALESCE(NetPrice,0)+COALESCE(Overage,0)) * AgencySalesPercentage / 100 / "
				                 + getUQCount()
				                 + " END) " + strSplitField + ")";

		String strTerritoryOverage = "SUM((Quantity * COALESCE(Overage,0) * AgencyOveragePercentage / 100 / " 
				                 + getUQCount() + ") " 
				                 + strSplitField + ")";

		// Two percentages are multiplied, hence 10000. Example: Quantity 4, Overage 5,
		// OveragePercent 50 and AgencyOveragePercentage 20 give 20 * 50 * 20 / 10000 = 2.
		String strTerritoryOverageSplit = "SUM((Quantity * COALESCE(Overage,0)"
								    	+ " * OveragePercent * AgencyOveragePercentage / 10000 / " 
								    	+ getUQCount() + ") "
								    	+ strSplitField + ")";

		String strTerritoryCommission = "SUM((Quantity * "
									 + "(CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 END)"
									 + " * AgencyCommissionPercentage / 100 / "
									 + getUQCount() 
									 + ") "
									 + strSplitField
									 + ")";

		String strTerritoryNet = "SUM((Quantity * COALESCE(NetPrice,0) * AgencySalesPercentage / 100 / " 
				                 + getUQCount() + ") " 
				                 + strSplitField + ")";

		String sc  = getQuote().getConcatenationOperator();
		
		// The column layout matches the other generators: keys, row and column values, distinct
		// order and line counts, then twelve measures in the same order.
		strSQL = " SELECT h.DBID, h.POID, " + fRows.getSQLField(this) + ",\n"
		       + fColumns.getSQLField(this) + ",\n"
		       + "COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + getQuote().wrapNumberToString("line.POID") + ")),\n"
		       + "COUNT(DISTINCT (line.DBID " + sc + " ':' " + sc + " " + getQuote().wrapNumberToString("line.POID") + sc + " ':' " + sc + getQuote().wrapNumberToString("line.LineUID") + ")),\n"
		       + strSell + ",\n"
		       + strTerritorySell + ",\n"
		       + strMarkup + ",\n"
		       + strLanded + ",\n"
		       + strOverageSplit + ",\n"
		       + strTerritoryOverageSplit + ",\n"
		       + strOverage + ",\n"
		       + strTerritoryOverage + ",\n"
		       + strCommission + ",\n"
		       + strTerritoryCommission + ",\n"
		       + strNet + ",\n"
		       + strTerritoryNet + "\n "
		       + getTables()
		       + " LEFT OUTER JOIN CHSC_UNIT_QUANTITY uq  ON line.UnitQuantity = uq.Code "
		       + " WHERE " + getSelection()
		       + " GROUP BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this)
		       + "\n"
		       + " ORDER BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this)
		       + "\n";

		// Details
		return new TableData(context, fRows, fColumns, strSQL);
	}

	// Get orders
	@Override
	public CHSC_PO[] getOrders() throws Exception {
		String strSQL;

		// One row per order through grouping by all header columns; MIN lets the ungrouped row and
		// column fields drive the ordering.
		strSQL = " SELECT " + CHSC_PO.aliasSelectList(CHSC_PO.getSelectListS(), "h") + " "
			   + getTables()
		       + " WHERE " + getSelection() + " GROUP BY " + CHSC_PO.aliasSelectList(CHSC_PO.getSelectListS(), "h")
		       + " ORDER BY MIN(" + fRows.getSQLField(this) + "), MIN(" + fColumns.getSQLField(this) + ")"
		       + "\n";

		// Details
		return CHSC_PO_Factory.getInstance().loadObjects(context, strSQL);
	}

	/**
	 * Unlike the all-orders generator, no selection joins are added, and the row and column joins
	 * are appended as given, with no check for text already present.
	 */
	String getTables() {
		String strTables 
		   = " FROM CHSC_POLINE line \n"
		   + " JOIN CHSC_PO h \n"
		   + " ON line.DBID = h.DBID \n"
		   + " AND line.POID = h.POID \n"
		   + fRows.getJoin()
		   + fColumns.getJoin();
		
		return strTables;
	}

	// Selection
	@Override
	public String getSelection() throws Exception {
		String strSelect = super.getSelection();

		// Only an exact year is handled here; any value below 2000 adds no year filter.
		if(nYear >= 2000) 
		   strSelect += "AND " + getQuote().wrapGetYear("h.EntryDate") + " = " + nYear + " \n";

		// A line counts as canceled when its quantity code is '0' or its header's UpdateAction is
		// 'C'.
		strSelect += " AND (line.QuantityCode = '0' OR h.UpdateAction = 'C') ";
		strSelect += " AND line.SplitLineUID = 0 ";
		// Restricts headers to BuySell 'Y' or 'N'.
		strSelect += " AND h.BuySell IN ('Y', 'N') ";

		return strSelect;
	}

	@Override
	public String getPivotDateFieldName() {
		return "h.EntryDate";
	}

}
