/*
 * Static helpers for the string keys of PAT statistics. A cell id is "statType:suffix", where the
 * suffix is, for example, an overall key such as "OverallRoleStat" or a date part such as
 * "=Y2015:M=03". The parse methods split these ids back apart on ':' or '=', and
 * parseOverallUniqueIdForOverallString turns overall keys into row-header display names. The year,
 * month and date helpers follow the same rules as those in PATStatDIRModel.
 */
package ingen.oasis.customers.awi.pat.PATStatistics;

import norian.util.NString;

public class StatUtilities {
	/**
	 * Overall keys. URIGenerator maps the customer, vertical, contractor and role keys to stat
	 * names, and maps the mfg and product keys to null.
	 */
	static final public String BASIC_OVERALL_STAT_AS_CUSTOMER_KEY = "OverallStatAsCustomer";
	static final public String BASIC_OVERALL_STAT_AS_MFG_KEY = "OverallStatAsMfg";
	static final public String BASIC_OVERALL_VERTICAL_STAT_KEY = "OverallVerticalStat";
	static final public String BASIC_OVERALL_CONTRACTOR_STAT_KEY = "OverallContractorStat";
	static final public String BASIC_OVERALL_ROLE_STAT_KEY = "OverallRoleStat";
	static final public String BASIC_OVERALL_PRODUCT_STAT_KEY = "OverallProductStat";
	
	
	static final public String ROW_HEADER_VALUE_WON_QUOTE_COUNT = "Won Count";
	static final public String ROW_HEADER_VALUE_WON_QUOTE_VALUE = "Won Value";
	static final public String ROW_HEADER_VALUE_LOST_QUOTE_COUNT = "Lost Count";
	static final public String ROW_HEADER_VALUE_LOST_QUOTE_VALUE = "Lost Value";
	static final public String ROW_HEADER_VALUE_UNKNOWN_QUOTE_COUNT = "Unknown Count";
	static final public String ROW_HEADER_VALUE_UNKNOWN_QUOTE_VALUE = "Unknown Value";
	static final public String ROW_HEADER_VALUE_ORDER_COUNT = "Order Count";
	static final public String ROW_HEADER_VALUE_ORDER_VALUE = "Order Value";
	
	
    public static String createCellUniqueId(String strStatType, String strYearMonth){
    	return strStatType+":"+strYearMonth;
    }
    
    /**
     * Returns the second ':'-separated piece, so the id needs at least one ':'.
     * "Overall:OverallProductStat" gives "OverallProductStat".
     */
    public static String parseOverallUniqueIdForOverall(String cellUniqueId){
    	String overallId = cellUniqueId;
    	String[] parts = NString.splitBy(overallId, ':');
    	overallId = parts[1];
    	return overallId;
    }
    public static String parseOverallUniqueIdForOverallString(String cellUniqueId){
    	String overallName = parseOverallUniqueIdForOverall(cellUniqueId);
    	// Keys not listed here match no case, since there is no default, and come back unchanged.
    	switch(overallName){
    	case BASIC_OVERALL_STAT_AS_CUSTOMER_KEY:
    		overallName = "Overall Customer Stats";
    		break;
    	case BASIC_OVERALL_STAT_AS_MFG_KEY:
    		overallName = "Overall Manufacturer Stats";
    		break;
    	case BASIC_OVERALL_VERTICAL_STAT_KEY:
    		overallName = "Overall Vertical Stats";
    		break;
    	case BASIC_OVERALL_CONTRACTOR_STAT_KEY:
    		overallName = "Overall Contractor Stats";
    		break;
    	case BASIC_OVERALL_ROLE_STAT_KEY:
    		overallName = "Overall Role Stats";
    		break;
    	case BASIC_OVERALL_PRODUCT_STAT_KEY:
    		overallName = "Overall Product Stats";
    		break;

    	}
    	return overallName;
    }
    
    /**
     * Returns the first ':'-separated piece, so "Overall:OverallRoleStat" gives "Overall".
     */
    public static String parseCellUniqueIdForStatType(String cellUniqueId){
    	String statType = cellUniqueId;
    	String[] parts = NString.splitBy(statType, ':');
    	statType = parts[0];
    	return statType;
    }
    
    /**
     * Uses the same rule as PATStatDIRModel: "Customer:=Y2015:M=03" gives "2015" here and "03"
     * from the month helper below.
     */
    public static String parseCellUniqueIdForYear(String cellUniqueId){
    	String year = cellUniqueId;
    	String[] parts = NString.splitBy(year, '=');
    	year = parts[1].substring(1);
    	year = year.substring(0,year.length()-2);
    	return year;
    }
    
    public static String parseCellUniqueIdForMonth(String cellUniqueId){
    	String month = cellUniqueId;
    	String[] parts = NString.splitBy(month, '=');
    	month = parts[2];
    	return month;
    }
    
    public static String formatYearDashMonthIntoStatDate(String yearDashMonth){
    	String statDate;
    	String[] parts = NString.splitBy(yearDashMonth, '-');
    	statDate = "=Y"+parts[0]+":M="+parts[1];
    	return statDate;
    }
}
