/*
 * Builds the SQL pieces that the pivot report generators share. The constructor takes the row
 * field, column field and year from the report parameters. getSelection joins a saved find filter
 * and a click filter into one WHERE condition. getSplitField multiplies together the split factors
 * of the selection, the rows and the columns. getUQCount gives the per-unit-quantity divisor.
 * Subclasses use these pieces to write the SQL in getData and getOrders, and update calls getData
 * and then applies the display flags from a parameter set.
 */
package ingen.oasis.reports.mosr.awi;

import ingen.oasis.core.awi.FindQuery;
import ingen.oasis.reports.mosr.awi.fields.EntryMonth;
import ingen.oasis.reports.mosr.awi.fields.Manufacturer;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.util.NString;

public abstract class Generator {

	/**
	 * The context supplies the connection used for quoting and for the database-type check, and
	 * the DB context used by FindQuery.
	 */
	UserContext      context;
	Quote   		 q;

	ReportParameters rp;
	/**
	 * Columns default to entry month and rows default to manufacturer until the setters below
	 * replace them.
	 */
	IField  		 fColumns = new EntryMonth();
	IField           fRows = new Manufacturer();
	/**
	 * Stays -1 until the constructor calls setYear; the subclasses treat values of 2000 or more as
	 * one exact year.
	 */
	int     		 nYear = -1;



	public Generator(UserContext context, ReportParameters rp) {
		this.context = context;
		this.q       = Quote.getInstance(context.getAnyConnection());
		this.rp      = rp;

		setRowField(rp.get("Rows"));
		setColumnField(rp.get("Columns"));
		// 2017 is passed to rp.get as the fallback for the Year parameter.
		setYear(rp.get("Year", 2017));
	}

	public Quote getQuote() {
		return q;
	}

	public void   setYear(int nYear) {
		this.nYear = nYear;
	}

	// Set report columns
	public void setColumnField(String strField) {
		// If the registry returns null for the name, the current field is left in place, so a
		// missing parameter keeps the default.
		IField f = FieldRegistry.getInstance().getField(strField);
		if(f != null)
		   fColumns = f;
	}

	// Get columns
	public String		  getColumnField() {
		return fColumns.getFieldName();
	}

	// Get field used for splitting the data, percentage wise:
	// the selection, row and column split fields multiplied together
	public String getSplitField() throws Exception {
		// Example: the selection gives "a", the rows give "b" and the columns give nothing, so
		// strRC becomes "a * b". A factor already contained in strRC, even as a substring, is not
		// added again.
		String strRC = getSelectionSplitField();
		String strRows = fRows.getSplitField();

		if(!NString.blank(strRows)) {
		   if(strRC == null) 
		      strRC = strRows;
		   else if(!strRC.contains(strRows))
			  strRC += " * " + strRows;
		}

		String strCols = fColumns.getSplitField();
		if(!NString.blank(strCols)) {
		   if(strRC == null) 
			  strRC = strCols;
		   else if(!strRC.contains(strCols))
			  strRC += " * " + strCols;
		}

		// The result is either empty or starts with " * ", so callers can put it straight after a
		// product inside SUM(...). For example, "SUM(Quantity * BuyPrice" + " * a * b" reads
		// correctly.
		if(NString.isBlank(strRC))
		   strRC = "";
		else
		   strRC = " * " + strRC;

		return strRC;
	}

	// Set report rows
	public void setRowField(String strField) {
		IField f = FieldRegistry.getInstance().getField(strField);
		if(f != null)
		   fRows = f;	
	}

	// Get rows
	public String getRowField() {
		return fRows.getFieldName();
	}

	// Abstract getData
	public abstract TableData getData() throws Exception;

	// Abstract orders
	public abstract CHSC_PO[] getOrders() throws Exception;

	// Update existing data
	public TableData update(ReportParameters rp) throws Exception {
		// getData builds new TableData each time, so every update runs the query again. The rp
		// passed here sets only sorting and visibility, while the SQL still comes from the rp
		// given to the constructor.
		TableData data;

		data = getData();
		// Sort defaults to "Rows" and every Show flag defaults to false, so a missing flag hides
		// its measure.
		data.setSort(rp.get("Sort", "Rows"));

		data.setShowSales(rp.get("ShowSales", false));
		data.setShowTerritorySales(rp.get("ShowTerritorySales", false));
		data.setShowEarnings(rp.get("ShowEarnings", false));
		data.setShowTerritoryEarnings(rp.get("ShowTerritoryEarnings", false));				
		
		data.setShowEarningsPercent(rp.get("ShowEarningsPercent", false));
		data.setShowProfit(rp.get("ShowProfit", false));
		data.setShowMFGSell(rp.get("ShowMFGSell", false));
		data.setShowLanded(rp.get("ShowLanded", false));
		data.setShowOverage(rp.get("ShowOverage", false));
		data.setShowTerritoryOverage(rp.get("ShowTerritoryOverage", false));
		data.setShowOverageSplit(rp.get("ShowOverageSplit", false));
		data.setShowTerritoryOverageSplit(rp.get("ShowTerritoryOverageSplit", false));
		data.setShowNet(rp.get("ShowNet", false));
		data.setShowTerritoryNet(rp.get("ShowTerritoryNet", false));
		data.setShowCommission(rp.get("ShowCommission", false));
		data.setShowTerritoryCommission(rp.get("ShowTerritoryCommission", false));
		data.setShowCount(rp.get("ShowCount", false));
		data.setShowLineCount(rp.get("ShowLineCount", false));

		return data;
	}

	// Get selection joins
	public String getSelectionJoins() throws Exception {
		// A new ClickFilter is built from the constructor's parameters on each call.
		ClickFilter cf = new ClickFilter(rp);
		return cf.getSQLFilterJoin(context);
	}

	// Get split field made out of selection
	public String getSelectionSplitField() throws Exception {
		ClickFilter cf = new ClickFilter(rp);
		return cf.getSQLFilterSplitField(context);
	}

	// UQ count expression (column is quoted on PostgreSQL)
	public String getUQCount() {
		String strCount;

		// On PostgreSQL the COUNT column is written as a quoted identifier. COALESCE to 1 means a
		// line with no matching unit-quantity row divides by 1 and keeps its raw value.
		if(RawConnect.getInstance().isType("PostgreSQL", context.getAnyConnection()))
		   strCount = "COALESCE(uq.\"COUNT\",1)";
		else
		   strCount = "COALESCE(uq.Count,1)";

		return strCount;
	}

	// Get selection expression
	public String getSelection() throws Exception {
		String strSelectFilter = rp.getSelectionFilter();
		String strSelect = null;

		if(!NString.isBlank(strSelectFilter)) {
		   // The find query works on CHSC_PO under alias h, the same alias the subclasses' FROM
		   // clauses give the header table.
		   FindQuery fq = new FindQuery(context.getDBContext(), null, "CHSC_PO", "h");
		   fq.loadPreferences(strSelectFilter);
		   
		   String strNewSel;
		   strNewSel = " " + fq.getWhere() + " ";
		   if(!NString.isBlank(strNewSel))
		      strSelect = strNewSel;
		}

		// Get click out filter
		ClickFilter cf = new ClickFilter(rp);
		// Passes this generator so the click filter can see the current row and column fields.
		String strCFSQL = cf.getSQLFilter(context, this);
		if(!NString.isBlank(strCFSQL)) {
		   if(strSelect == null) 
			  strSelect = strCFSQL;
		   else
			  strSelect += " AND " + strCFSQL;
		}

		// With no filter at all the condition is " 1 = 1 ", so subclasses can always add " AND
		// ..." and still get a valid WHERE.
		if(strSelect == null)
		   strSelect = " 1 = 1 ";

		return strSelect;				
	}

	/**
	 * Returns the date column the pivot uses; both subclasses shown return h.EntryDate.
	 */
	public abstract String getPivotDateFieldName();
}
