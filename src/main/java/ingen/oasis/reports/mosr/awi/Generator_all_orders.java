/*
 * Builds the pivot query over order lines joined to their order headers, giving one result row per
 * order, row value and column value. Each money measure is summed per line, multiplied by the
 * split factor and divided by the unit-quantity count. The territory variants are also scaled by
 * the agency percentages. getSelection narrows the rows to a year or a rolling window of years and
 * to lines that are not excluded or canceled. getOrders reuses the same tables and selection to
 * load the matching order headers.
 */
package ingen.oasis.reports.mosr.awi;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.util.Calendar;

import norian.util.NString;

public class Generator_all_orders extends Generator {

	public Generator_all_orders(UserContext context, ReportParameters rp) {
		super(context, rp);
	}

	// Get data
	@Override
	public TableData getData() throws Exception {
		String strSQL;
		// Either empty or a " * factor" chain, spliced into every SUM below.
		String strSplitField = getSplitField();

		// Sub expressions: Accommodates $ sign
		String strSell = "SUM((CASE h.BuySell WHEN 'Y' THEN Quantity * (BuyPrice + COALESCE(Markup, 0)) / " 
		                 + getUQCount()
		                 + " ELSE  Quantity * (COALESCE(NetPrice,0)+COALESCE(Overage,0)) / "
		                 + getUQCount()
		                 + " END) " + strSplitField + ")";

		String strMarkup = "SUM(Quantity * COALESCE(Markup, 0) "
		                 	 + strSplitField + " / " 
		                     + getUQCount() + ")";

		String strLanded = "SUM(Quantity * BuyPrice "
		                 + strSplitField + " / "
		                 + getUQCount() + ")";

		String strOverage = "SUM(Quantity * COALESCE(Overage,0) "
		                 + strSplitField + " / " 
		                 + getUQCount() + ")";

		// OveragePercent is a percentage, so the product is divided by 100.
		String strOverageSplit = "SUM(Quantity * COALESCE(Overage,0)"
						    	+ " * OveragePercent "
						    	+ strSplitField  
						    	+ " / 100 / " 
						    	+ getUQCount() + ")";

		// CommissionPD '$' takes Commission as a per-unit amount; any other value treats it as a
		// percent of NetPrice.
		String strCommission = "SUM((Quantity * "
							 + "(CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 END)"
							 + " / " + getUQCount() 
							 + ") "
							 + strSplitField
							 + ")";

		String strNet = "SUM(Quantity * COALESCE(NetPrice,0) "
							 + strSplitField
							 + " / " + getUQCount() + ")";
		// Agency % included!
		String strTerritorySell = "SUM((CASE h.BuySell WHEN 'Y' THEN Quantity * (BuyPrice + COALESCE(Markup, 0)) / " 
				                 + getUQCount()
				                 + " ELSE  Quantity * (COALESCE(NetPrice,0)+COALESCE(Overage,0)) * AgencySalesPercentage / 100 / "
				                 + getUQCount()
				                 + " END) " + strSplitField + ")";

		String strTerritoryOverage = "SUM(Quantity * COALESCE(Overage,0) * AgencyOveragePercentage "
				                 + strSplitField + " / 100 / " 
				                 + getUQCount() + ")";

		// Two percentages are multiplied, so the divisor is 10000. Example: Quantity 10, Overage
		// 2, OveragePercent 50 and AgencyOveragePercentage 40 give 20 * 50 * 40 / 10000 = 4.
		String strTerritoryOverageSplit = "SUM(Quantity * COALESCE(Overage,0)"
								    	+ " * OveragePercent * AgencyOveragePercentage "
								    	+ strSplitField  
								    	+ " / 10000 / " 
								    	+ getUQCount() + ")";

		String strTerritoryCommission = "SUM((Quantity * "
									 + "(CASE line.CommissionPD WHEN '$' THEN COALESCE(Commission,0) ELSE COALESCE(NetPrice,0) * COALESCE(Commission,0) / 100 END)"
									 + " * AgencyCommissionPercentage / 100 / "
									 + getUQCount() 
									 + ") "
									 + strSplitField
									 + ")";

		String strTerritoryNet = "SUM(Quantity * COALESCE(NetPrice,0) * AgencySalesPercentage "
				                 + strSplitField
				                 + " / 100 / " + getUQCount() + ")";

		// The string concatenation operator comes from Quote for the connected database.
		String sc  = getQuote().getConcatenationOperator();
		
		// Output columns: DBID, POID, row value, column value, a distinct count of orders keyed
		// "DBID:POID", a distinct count of lines keyed "DBID:POID:LineUID", then the twelve
		// measures in this order. The row and column SQL appear again in GROUP BY, so they must be
		// groupable expressions.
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

		// Display select
		System.out.println(strSQL);

		// Details
		return new TableData(context, fRows, fColumns, strSQL);
	}

	// Selection
	@Override
	public String getSelection() throws Exception {
		// Adds this report's conditions to the shared selection; every piece added starts with AND
		// so that it follows on from the base condition.
		String strSelect = super.getSelection();

		// Get orders entered in the chosen year or in the last 3 or 5 years
		if(nYear >= 2000) 
		   strSelect += "AND " + getQuote().wrapGetYear("h.EntryDate") + " = " + nYear + " \n";
		else if(nYear == 3) {
			Calendar cal = Calendar.getInstance();
			int nYearL = cal.get(Calendar.YEAR);
			String years = null;
			
			// With current year Y, the first pass sets "Y" and later passes step back one year
			// each, so three passes give "Y,Y-1,Y-2".
			for(int i=0; i<3; i++)
				if (years == null) {
					years = String.valueOf(nYearL);
				}
				else {
					nYearL--;					
					years += "," + String.valueOf(nYearL);
				}  
			if(!NString.isBlank(years))
			strSelect += "AND " + getQuote().wrapGetYear("h.EntryDate") + " IN(" + years + ") \n";
		}
		else if(nYear == 5) {
		  Calendar cal = Calendar.getInstance();
		  int nYearL = cal.get(Calendar.YEAR);
		  String years = "";

		  for(int i=0; i<5; i++) {
			  if (NString.isBlank(years)) {
				  years = String.valueOf(nYearL);
			  }
			  else {
					nYearL--;					
					years += "," + String.valueOf(nYearL);
			  }   			       
	      }
		  if(!NString.isBlank(years))
			 strSelect += "AND " + getQuote().wrapGetYear("h.EntryDate") + " IN(" + years + ") \n";
		}
		// Lines with the listed quantity codes and headers with UpdateAction 'C' are left out. IS
		// NULL is needed because NOT IN never matches a NULL code.
		strSelect += " AND ((line.QuantityCode NOT IN ('0','N','B','R','I') OR line.QuantityCode IS NULL) AND h.UpdateAction <> 'C') ";

		// Only lines with SplitLineUID 0 are counted.
		strSelect += " AND line.SplitLineUID = 0 ";

		return strSelect;
	}

	// Get orders
	@Override
	public CHSC_PO[] getOrders() throws Exception {
		String strSQL;

		// Grouping by every header column gives one row per order even though each order joins
		// many lines. Row and column fields are not grouped, so ORDER BY has to wrap them in MIN.
		strSQL = " SELECT " + CHSC_PO.aliasSelectList(CHSC_PO.getSelectListS(), "h") + " "
			   + getTables()
		       + " WHERE " + getSelection() + " GROUP BY " + CHSC_PO.aliasSelectList(CHSC_PO.getSelectListS(), "h")
		       + " ORDER BY MIN(" + fRows.getSQLField(this) + "), MIN(" + fColumns.getSQLField(this) + ")"
		       + "\n";

		// Details
		return CHSC_PO_Factory.getInstance().loadObjects(context, strSQL);
	}

	/**
	 * Shared by getData and getOrders, so both see the same joins. A row or column join is added
	 * only when its text is not already present, which avoids repeating a join the selection
	 * already added.
	 */
	String getTables() throws Exception {
		// all joins
		String strTables 
		   = " FROM CHSC_POLINE line \n"
		   + " JOIN CHSC_PO h \n"
		   + " ON line.DBID = h.DBID \n"
		   + " AND line.POID = h.POID \n"
		   + getSelectionJoins();

		// Rows
		String strRows = fRows.getJoin();
		if(!NString.isBlank(strRows) && !strTables.contains(strRows))
		   strTables += strRows + "\n";

		// Columns
		String strColumns = fColumns.getJoin();
		if(!NString.isBlank(strColumns) && !strTables.contains(strColumns))
		   strTables += strColumns + "\n";
		
		return strTables;
	}
	@Override
	public String getPivotDateFieldName() {
		return "h.EntryDate";
	}
}
