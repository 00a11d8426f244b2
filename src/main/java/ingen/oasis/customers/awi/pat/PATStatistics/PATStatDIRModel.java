/*
 * Base class for drill-in report models of PAT statistics. Column keys are year-month strings
 * taken from a timeframe, and row keys are the sorted contents of hsRows. Value keys are a fixed
 * list of seven, and every header and cell link points to "PATStatistics". This class only reads
 * hsRows and hmCells, so their contents come from subclasses. Cell text depends only on the value
 * key. The statistic type set in the constructor decides the label returned by
 * getStatisticTypeAsString, and totals come from a DIRModelTotals that is bound to this model on
 * first request.
 */
package ingen.oasis.customers.awi.pat.PATStatistics;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.system.DebugLogger;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.reports.awi.dir.DIRModelTotals;
import ingen.oasis.reports.awi.dir.IDrillInReportModel;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;

import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;

public abstract class PATStatDIRModel implements IDrillInReportModel {
    
    protected UserContext context;
    /**
     * Default window of 24 months. getColumnKeys falls back to the same window when this field is
     * set to null.
     */
    public Timeframe timeframe = new Timeframe("Previous 24 Months");
    public StatisticType statType = StatisticType.STAT_CUSTOMER;
	/**
	 * Cell stats and row keys. Nothing in this class adds to them, so rows stay empty unless a
	 * subclass fills hsRows.
	 */
	protected HashMap<String,BasicStat> hmCells = new HashMap<String,BasicStat>();
	protected HashSet<String> hsRows = new HashSet<String>();

    public PATStatDIRModel(UserContext context,StatisticType statType) {
        this.context = context;
        this.statType = statType;
    }

    public void setURI(String string) {
        new URIToObject(string);
    }
    
    public StatisticType getStatType()
    {
    	return statType;
    }
    /**
     * Joins the two keys with no separator, unlike StatUtilities.createCellUniqueId, which puts
     * ':' between them.
     */
    public String createCellUniqueId(String strRowKey, String strColumnKey){
    	return strRowKey+strColumnKey;
    }
    
    /**
     * Takes the second '='-separated piece, then drops its first character and its last two. For
     * "Customer:=Y2015:M=03" that piece is "Y2015:M", which gives "2015".
     */
    public String parseCellUniqueIdForYear(String cellUniqueId){
    	String year = cellUniqueId;
    	String[] parts = NString.splitBy(year, '=');
    	year = parts[1].substring(1);
    	year = year.substring(0,year.length()-2);
    	return year;
    }
    
    /**
     * Returns the third '='-separated piece, so "Customer:=Y2015:M=03" gives "03".
     */
    public String parseCellUniqueIdForMonth(String cellUniqueId){
    	String month = cellUniqueId;
    	String[] parts = NString.splitBy(month, '=');
    	month = parts[2];
    	return month;
    }
    
    /**
     * Splits on '-', so the input needs one. "2015-03" becomes "=Y2015:M=03", the form that the
     * two parsers above read back.
     */
    public String formatYearDashMonthIntoStatDate(String yearDashMonth){
    	String statDate;
    	String[] parts = NString.splitBy(yearDashMonth, '-');
    	statDate = "=Y"+parts[0]+":M="+parts[1];
    	return statDate;
    }
    
    public String getStatisticTypeAsString()
    {
    	String statisticType = null;
    	// STAT_CUSTOMER has no case of its own and gets "Customer" through the default branch.
    	switch(getStatType())
    	{
    	case STAT_MFG:	//Manufacturer
    		statisticType = "MFG";
    		break;
    	case STAT_CONTACT: //Contact
    		statisticType = "Contact";
    		break;
    	default:
    		statisticType = "Customer";
    		break;
    	}

    	return statisticType;
    }
    
    public Timeframe getTimeframe()
    {
    	return this.timeframe;
    }
    
    @Override
    public String[] getColumnKeys() {
    	// Starts from the previous-24-months keys, so a null timeframe still yields columns
    	// instead of failing.
    	String[] strArr = new Timeframe("Previous 24 Months").getYYYY_MM_Array();
    	if(timeframe!=null) strArr = getTimeframe().getYYYY_MM_Array();
        return strArr;
    }

    @Override
    public String[] getRowHeaderKeys() {
        final String ROW_HEADER_KEY = "Distributor ID : Last Updated";
        return new String[]{ROW_HEADER_KEY};
    }
    
	public void xmlToString()
	{
		DebugLogger.getInstance().log("This PAT Statistic DIR Model has not been properly instantiated! No xml was read.");
	}
	
    @Override
    public String[] getRowKeys() {
    	// An empty row set only logs the not-instantiated message, and the key array is still
    	// returned afterwards.
    	if(hsRows.isEmpty())
    	{
    		xmlToString();
    	}
        return norian.util.HashSet.getAndSortKeys(hsRows);
    }
    
	@Override
    public String[] getValueKeys() {
		// Seven keys, and getCellValueString recognises exactly these names.
		final String WON_QUOTE_COUNT = "Won Quote Count";
		final String WON_QUOTE_VALUE = "Won Quote Value";
		final String LOST_QUOTE_COUNT = "Lost Quote Count";
		final String LOST_QUOTE_VALUE = "Lost Quote Value";
		final String UNKNOWN_QUOTE_COUNT = "Unknown Quote Count";
		final String UNKNOWN_QUOTE_VALUE = "Unknown Quote Value";
		final String ORDER_COUNT = "Order Count";
        return new String[]{WON_QUOTE_COUNT,WON_QUOTE_VALUE,LOST_QUOTE_COUNT,LOST_QUOTE_VALUE,UNKNOWN_QUOTE_COUNT,UNKNOWN_QUOTE_VALUE,ORDER_COUNT};
    }
	
	@Override
	public String getRowHeaderValue(String strRowKey, String strRowHeaderKey) {
        // A blank row key is shown as "**NONE**".
        if (NString.isBlank(strRowKey)) {
            strRowKey = "**NONE**";
        }
		
		return strRowKey;
	}
	
	@Override
	public String getRowHeaderURI(String strRowKey, String strRowHeaderKey) {
    	final String strURI="PATStatistics";
		
		return strURI;
	}

    @Override
    public String getCellValueString(String strRowKey, String strColumnKey, String strValueKey) {
    	final String WON_QUOTE_COUNT = "Won Quote Count";
		final String WON_QUOTE_VALUE = "Won Quote Value";
		final String LOST_QUOTE_COUNT = "Lost Quote Count";
		final String LOST_QUOTE_VALUE = "Lost Quote Value";
		final String UNKNOWN_QUOTE_COUNT = "Unknown Quote Count";
		final String UNKNOWN_QUOTE_VALUE = "Unknown Quote Value";
		final String ORDER_COUNT = "Order Count";
    	String value = null;
    	
    	// The result ignores the row and column and echoes the value key's own name, so "Order
    	// Count" yields "Order Count". Any other key yields "default value". A null key throws
    	// NullPointerException in the string switch.
    	switch(strValueKey)
    	{
    	case WON_QUOTE_COUNT:
    		value = WON_QUOTE_COUNT;
    		break;
    	case WON_QUOTE_VALUE:
    		value = WON_QUOTE_VALUE;
    		break;
    	case LOST_QUOTE_COUNT:
    		value = LOST_QUOTE_COUNT;
    		break;
    	case LOST_QUOTE_VALUE:
    		value = LOST_QUOTE_VALUE;
    		break;
    	case UNKNOWN_QUOTE_COUNT:
    		value = UNKNOWN_QUOTE_COUNT;
    		break;
    	case UNKNOWN_QUOTE_VALUE:
    		value = UNKNOWN_QUOTE_VALUE;
    		break;
    	case ORDER_COUNT:
    		value = ORDER_COUNT;
    		break;
    	default:
    		value = "default value";
    		break;
    	}

    	return value;
    }
    
    @Override
    public String getCellPageURI(String strRowKey, String strColumnKey) {
    	// The row key is overwritten, so every cell links to "PATStatistics" whatever its row and
    	// column.
    	strRowKey = "PATStatistics";
    	final String strURI = strRowKey;

    	return strURI;
    }
    
    @Override
    public String getColumnHeaderValue(String columnHeaderKey) {
        return columnHeaderKey;
    }

    @Override
    public String getColumnHeaderURI(String columnHeaderKey) {
    	// The header key is overwritten, so every column header links to "PATStatistics".
    	columnHeaderKey = "PATStatistics";
    	final String strURI = columnHeaderKey;
        return strURI;
    }

    public String getToolTipDisplayValue(String displayValue){
    	return displayValue;
    }
    
    private DIRModelTotals totals;

    public DIRModelTotals getTotals() {
        // Built on the first call and then reused by later calls.
        if (totals == null) {
            this.totals = new DIRModelTotals(this);
        }
        return totals;
    }
}
