/*
 * Builds links to the customer editor statistics page: a page id made from the model's
 * distributor, followed by "&Timeframe=" and "&Stat=" parameters. Stat keys can be overall keys
 * from StatUtilities or short names, and parseSpecificStatStr reduces both to short names.
 * formatTimeframeStr validates timeframes. The stored specificStatStr feeds getPageID() and
 * getTimeframeURL. getUriForSpecificStats instead takes its stat key from the caller and its
 * timeframe from the model.
 */
package ingen.oasis.customers.awi.pat.PATStatistics;

import ingen.oasis.customers.awi.pat.PATStatistics.Customer.PATCustomerStatisticsDIRModel;
import ingen.oasis.interapp.objects.URICreator;

import norian.util.NString;

public class URIGenerator {
	protected PATCustomerStatisticsDIRModel model;
	
	public String specificStatStr;
	public static final String SPECIFIC_STAT_AS_CUSTOMER_STR = "Customer";
	public static final String SPECIFIC_STAT_VERTICAL_STR = "Vertical";
	public static final String SPECIFIC_STAT_CONTRACTOR_STR = "Contractor";
	public static final String SPECIFIC_STAT_ROLE_STR = "Role";
	
	public String getSpecificStatStr()
	{
		return specificStatStr;
	}
	
	public URIGenerator(PATCustomerStatisticsDIRModel model)
	{
		this.model = model;
	}
	
	public void setSpecificStatStr(String specificStat)
	{
		this.specificStatStr = specificStat;
	}
	
	public boolean isSpecificStatNull()
	{
		boolean isStatNull = true;
		if(!NString.isBlank(this.getSpecificStatStr()))
			isStatNull = false;
		return isStatNull;
	}
	
	public String getPageID()
	{
		return this.getPageID(this.specificStatStr);
	}
	
	public String getPageID(String specificStat)
	{
		String url = "";
		// The id is "CustomerEditorStatistics:" followed by the URICreator form of the model's
		// distributor.
		url = "CustomerEditorStatistics:"+new URICreator(model.getDistributor()).getURI();
		
		return url;
	}
	
	String formatDistributorStr(String distributorId)
	{
		return "&Distributor="+distributorId;
	}
	
	public String formatTimeframeStr(String timeframe)
	{
		// Named windows pass through unchanged. Any other value is read as a number and kept if it
		// is above 2000, so "2014" gives "&Timeframe=2014" while "12" falls back to
		// "&Timeframe=Sliding 12 Months". A null timeframe throws NullPointerException in the
		// switch.
		switch(timeframe){
		case "Sliding 12 Months":
		case "Previous 6 Months":
		case "Previous 12 Months":
		case "Previous 24 Months":
			timeframe = "&Timeframe="+timeframe;
			break;
			default:
				// numeric timeframes are treated as years
				if((norian.math.Integer.parse(timeframe))>2000)
				{
					timeframe = "&Timeframe="+timeframe;
				}
				else
				{
					timeframe = "&Timeframe="+"Sliding 12 Months";
				}
		}
		return timeframe;
	}
	
	public String formatSpecificStatStr(String specificStat)
	{
		// A null stat adds no parameter at all.
		if(specificStat==null) return "";
		
		return "&Stat="+parseSpecificStatStr(specificStat);
	}
	
	public String parseSpecificStatStr(String specificStat)
	{

		// Overall keys and short names both map to the short name, so "OverallRoleStat" and "Role"
		// each give "Role". The mfg, product and unrecognised keys give null, and a null key
		// throws NullPointerException.
		switch(specificStat){
			case StatUtilities.BASIC_OVERALL_STAT_AS_CUSTOMER_KEY:
			case SPECIFIC_STAT_AS_CUSTOMER_STR:
				specificStat = SPECIFIC_STAT_AS_CUSTOMER_STR;
				break;
			case StatUtilities.BASIC_OVERALL_VERTICAL_STAT_KEY:
			case SPECIFIC_STAT_VERTICAL_STR:
				specificStat = SPECIFIC_STAT_VERTICAL_STR;
				break;
			case StatUtilities.BASIC_OVERALL_CONTRACTOR_STAT_KEY:
			case SPECIFIC_STAT_CONTRACTOR_STR:
				specificStat = SPECIFIC_STAT_CONTRACTOR_STR;
				break;
			case StatUtilities.BASIC_OVERALL_ROLE_STAT_KEY:
			case SPECIFIC_STAT_ROLE_STR:
				specificStat = SPECIFIC_STAT_ROLE_STR;
				break;
			case StatUtilities.BASIC_OVERALL_STAT_AS_MFG_KEY:
			case StatUtilities.BASIC_OVERALL_PRODUCT_STAT_KEY:
			default:
				return null;
		}
		return specificStat;
	}
	
	public String getTimeframeURL(final String timeframeString)
	{
		String uri=getPageID();
		// In this method the stat parameter comes before the timeframe.
		uri = uri+formatSpecificStatStr(getSpecificStatStr());
		uri = uri+formatTimeframeStr(timeframeString);
		return uri;
	}
	
	public String getUriForSpecificStats(String statKey)
	{
		String uri = "";
		if(!NString.isBlank(statKey))
		{
			uri = getPageID(parseSpecificStatStr(statKey));
		}
		else
		{
			uri = getPageID();
		}
		// In this method the timeframe comes before the stat. "OverallRoleStat" with "Previous 12
		// Months" gives the page id followed by "&Timeframe=Previous 12 Months&Stat=Role".
		uri = uri+formatTimeframeStr(model.getTimeframe().getTimeframeString());
		uri = uri+formatSpecificStatStr(statKey);
		return uri;
	}
}
