/*
 * Builds the order-based pivot report query. getData composes one grouped SELECT over
 * purchase-order lines joined to their headers, with distinct order and line counts and summed
 * money columns, and hands the SQL text to TableData. getSelection adds an entry-year restriction
 * and fixed line and header exclusions to the inherited filter. getData and getOrders both use
 * getSelection and getTables, so they see the same rows. getOrders loads one header object per
 * matching order, sorted by the row and column pivot fields.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.util.Calendar;

import norian.util.NString;

public class Generator_orders extends Generator {

	public Generator_orders(UserContext context,ReportParameters rp) {
		super(context, rp);
	}
	
	public TableData getData() throws Exception {
		// The split-field text is spliced into every SUM below, so whatever factor it supplies
		// applies to each money column alike.
		String strSplitField = getSplitField();
		
		//columns
		String strSell = "SUM((CASE h.BuySell WHEN 'Y' THEN Quantity * (BuyPrice + COALESCE(Markup, 0)) / " + getUQCount() + " ELSE  Quantity * (COALESCE(NetPrice,0)+COALESCE(Overage,0)) / " + getUQCount() + " END) " + strSplitField + ")";
		// Each amount is divided by the getUQCount expression. For example, Quantity 10 with
		// Markup 2.5 gives 25 before that division.
		String strMarkup = "SUM(Quantity * COALESCE(Markup, 0) " + strSplitField + " / " + getUQCount() + ")";
		String strLanded = "SUM(Quantity * BuyPrice " + strSplitField + " / " + getUQCount() + ")";
		String strOverage = "SUM(Quantity * COALESCE(Overage,0) " + strSplitField + " / " + getUQCount() + ")";
		// OveragePercent is a percentage, hence the division by 100. Quantity 10, Overage 4 and
		// OveragePercent 25 give 10*4*25/100 = 10 before the unit divisor.
		String strOverageSplit = "SUM(Quantity * COALESCE(Overage,0) * OveragePercent " + strSplitField + " / 100 / " + getUQCount() + ")";
		// When CommissionPD is '$', Commission is an amount per unit; otherwise it is a percent of
		// NetPrice. NetPrice 50 with Commission 10 gives 5 per unit.
		String strCommission = "SUM((Quantity * (CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 END)) " + strSplitField + " / " + getUQCount() + ")";
		String strNet = "SUM(Quantity * COALESCE(NetPrice,0) " + strSplitField + " / " + getUQCount() + ")";

		// The territory columns scale by the agency percentages, except that buy-sell 'Y' rows
		// keep the full buy-plus-markup sell amount.
		String strTerritorySell = "SUM((CASE h.BuySell WHEN 'Y' THEN Quantity * (BuyPrice + COALESCE(Markup, 0)) / " + getUQCount() + " ELSE  Quantity * (COALESCE(NetPrice,0)+COALESCE(Overage,0)) * AgencySalesPercentage / 100 / " + getUQCount() + " END) " + strSplitField + ")";
		String strTerritoryOverage = "SUM(Quantity * COALESCE(Overage,0) * AgencyOveragePercentage " + strSplitField + " / 100 / " + getUQCount() + ")";
		// Two percentages are multiplied here, so the divisor is 10000. OveragePercent 25 and
		// AgencyOveragePercentage 40 give a factor of 25*40/10000 = 0.1.
		String strTerritoryOverageSplit = "SUM(Quantity * COALESCE(Overage,0) * OveragePercent * AgencyOveragePercentage " + strSplitField + " / 10000 / " + getUQCount() + ")";
		String strTerritoryCommission = "SUM((Quantity * (CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 END) * AgencyCommissionPercentage / 100 / " + getUQCount() + ") " + strSplitField + ")";
		String strTerritoryNet = "SUM(Quantity * COALESCE(NetPrice,0) * AgencySalesPercentage " + strSplitField + " / 100 / " + getUQCount() + ")"; 
		
		// The concatenation operator comes from getQuote, so the composite count keys are built
		// with the operator the quoting helper supplies.
		String sc = getQuote().getConcatenationOperator();
		
		// The first count is distinct orders (DBID:POID) and the second is distinct lines
		// (DBID:POID:LineUID). The ':' keeps keys such as DBID 1 with POID 23 apart from DBID 12
		// with POID 3. The row and column expressions are repeated in GROUP BY and ORDER BY, so
		// they must be valid grouping expressions.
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
				" WHERE " + getSelection() + " GROUP BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) +  
				"\n ORDER BY h.DBID, h.POID, " + fRows.getSQLField(this) + ", " + fColumns.getSQLField(this) + "\n";
		
		// The full SQL text is printed to standard output on every call.
		System.out.println(strQuery);
		
		return new TableData(context,fRows,fColumns,strQuery);
	}
	
	@Override
	public String getSelection() throws Exception {
		String strSelect = super.getSelection();
		// A value of 2000 or more is taken as a literal entry year. The values 3 and 5 select
		// rolling windows ending at the current year. Any other value adds no year condition.
		if (nYear >= 2000)
			strSelect += "AND " + getQuote().wrapGetYear("h.EntryDate") + " = " + nYear + " \n";
		else if (nYear == 3) {
			Calendar cal = Calendar.getInstance();
			int nYearL = cal.get(Calendar.YEAR);
			String years = null;
			// The first pass stores the current year without decrementing, and later passes
			// decrement first. With current year Y, the list is "Y,Y-1,Y-2".
			for (int i = 0; i < 3; i++) {
				if (years == null)
					years = String.valueOf(nYearL);
				else {
					--nYearL;
					years += "," + String.valueOf(nYearL);
				}
			}
			if (!NString.isBlank(years))
				strSelect += "AND " + getQuote().wrapGetYear("h.EntryDate") + " IN(" + years + ") \n";
		}
		else if (nYear == 5) {
			Calendar cal = Calendar.getInstance();
			int nYearL = cal.get(Calendar.YEAR);
			// This branch starts from "" rather than null, so the isBlank test marks the first
			// pass. Five passes yield the current year and the four before it.
			String years = "";
			for (int i = 0; i < 5; i++) {
				if (NString.isBlank(years))
					years = String.valueOf(nYearL);
				else {
					--nYearL;
					years += "," + String.valueOf(nYearL);
				}
			}
			if (!NString.isBlank(years))
				strSelect += "AND " + getQuote().wrapGetYear("h.EntryDate") + " IN(" + years + ") \n";
		}
		// Lines whose QuantityCode is in the listed set are dropped, but lines with a null code
		// are kept explicitly, since NOT IN alone would reject them. Headers whose UpdateAction is
		// 'C' are also excluded.
		strSelect += " AND (" +
				"(line.QuantityCode NOT IN ('0','N','B','R','I') OR line.QuantityCode IS NULL)" +
				" AND h.UpdateAction <> 'C') ";
		// Only lines with SplitLineUID 0 are counted.
		strSelect += " AND line.SplitLineUID = 0 ";
		// Only BuySell 'Y' and 'N' headers pass, which are the two cases the sell CASE expressions
		// in getData distinguish.
		strSelect += " AND h.BuySell IN ('Y', 'N') ";
		return strSelect;
	}
	
	@Override
	public CHSC_PO[] getOrders() throws Exception {
		// Grouping is needed because the join yields one row per line, while this loads one header
		// object per order.
		String strSelectList = CHSC_PO.aliasSelectList(CHSC_PO.getSelectListS(), "h");
		String strQuery = " SELECT " + strSelectList + " " + getTables() +
		" WHERE " + getSelection() +
		" GROUP BY " + strSelectList +
		" ORDER BY MIN(" + fRows.getSQLField(this) + "), MIN(" + fColumns.getSQLField(this) + ")\n";
		return CHSC_PO_Factory.getInstance().loadObjects(context, strQuery);
	}
	
	/**
	 * The row and column joins are appended only when not blank and not already present in the
	 * text. This stops a shared join, or one already added by getSelectionJoins, from being added
	 * twice.
	 */
	String getTables() throws Exception {
		String strTables =
			" FROM CHSC_POLINE line \n" +
			" JOIN CHSC_PO h \n" +
			" ON line.DBID = h.DBID \n" +
			" AND line.POID = h.POID \n" +
			getSelectionJoins(); 
		String strRows = fRows.getJoin();
		if (!NString.isBlank(strRows) && strTables.contains(strRows) == false)
			strTables += strRows + "\n";
		String strColumns = fColumns.getJoin();
		if (!NString.isBlank(strColumns) && strTables.contains(strColumns) == false)
			strTables += strColumns + "\n";
		
		return strTables;
	}

	@Override
	public String getPivotDateFieldName() {
		return "h.EntryDate";
	}

}
