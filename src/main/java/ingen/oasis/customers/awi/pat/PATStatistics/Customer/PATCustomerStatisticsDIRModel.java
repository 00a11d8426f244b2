/*
 * Feeds a statistics grid for one distributor: rows come from the sorted keys of hsRows, columns
 * are the year-month keys of a timeframe that defaults to the previous 24 months, and each cell
 * shows one of eight count or currency measures from a BasicStat looked up in hmCells. Statistics
 * are loaded lazily from the distributor's PAT_Statistics.xml attachment into a cached
 * CustomerStatistics. setURI can change the timeframe and hand a specific stat to the lazily built
 * URIGenerator, which also supplies the page ID used for header links.
 */
package ingen.oasis.customers.awi.pat.PATStatistics.Customer;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.customer.CustomerStatistics;
import ingen.oasis.customers.awi.pat.PATStatistics.PATStatDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;
import ingen.oasis.customers.awi.pat.PATStatistics.URIGenerator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.reports.awi.util.Timeframe;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;

import norian.util.Debug;
import norian.util.HashSet;
import norian.util.NString;
import norian.util.Styles;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class PATCustomerStatisticsDIRModel extends PATStatDIRModel
{	
	/**
	 * Cached result of getCustomerStats; it stays null until an attachment is found and parsed.
	 */
	private CustomerStatistics customerStats;
	private URIGenerator uriGenerator;
	private CHSC_DISTRIBUTORS distributor;
	   
    public PATCustomerStatisticsDIRModel(UserContext context, StatisticType statType,  CHSC_DISTRIBUTORS distributor)
    {
    	super(context, statType);
    	this.distributor = distributor;
    }
    
    //URI Stuff
    public URIGenerator getUriGenerator() 
	{
		// Built on first use and bound to this model; setUriGenerator can replace it.
		if(uriGenerator == null)
		{
			uriGenerator = new URIGenerator(this);
		}
		return uriGenerator;
	}
    
    public void setUriGenerator(URIGenerator uriGenerator)
    {
  		this.uriGenerator = uriGenerator;
    }
    
    
	@Override
	public void setURI(String uri) 
	{
		URIToObject uto = new URIToObject(uri);
		String strSelectedTimeframe = uto.getURIElementAfter("Timeframe");
		String specificStat = uto.getURIElementAfter("Stat");
		
		// Either element may be absent from the URI, and an absent one leaves the current
		// timeframe or stat untouched.
		if(strSelectedTimeframe != null)
		{
			setTimeframe(new Timeframe(strSelectedTimeframe));
		}
		if(specificStat != null)
		{
			getUriGenerator().setSpecificStatStr(specificStat);
		}
	}

    //TimeFrame Stuff
    @Override
    public Timeframe getTimeframe()
    {
    	// Callers never see a null timeframe, because setTimeframe(null) installs the default.
    	if(timeframe == null)
    	{
    		setTimeframe(null);
    	}
		return timeframe;
	}
	
	public void setTimeframe(Timeframe timeframe) 
	{
		// Null selects the default window of the previous 24 months.
		if(timeframe == null)
		{
			this.timeframe = new Timeframe("Previous 24 Months");
		}
		else
		{
			this.timeframe = timeframe;
		}
		
	}
	
	
	@Override
	public String[] getColumnKeys() 
	{
		if(getTimeframe() != null)
		{    	
			// One column per year-month key of the timeframe.
			return getTimeframe().getYYYY_MM_Array();
		}
		else
		{
			return new String[]{"THIS IS A DEFAULT"};
		}
	}

	@Override
	public String[] getRowHeaderKeys() 
	{
		return new String[]{"Distributor ID : Last Updated"};
	}

	@Override
	public String[] getRowKeys() 
	{		
		// xmlToString is called only while hsRows holds no rows; after that the stored keys are
		// returned sorted.
		if(hsRows.isEmpty())
		{
			xmlToString();
		}
		return HashSet.getAndSortKeys(hsRows);
	}

	@Override
	public String[] getValueKeys() 
	{
		// These strings are the case labels matched in getCellValueString, so both lists must
		// change together.
		return new String[]{"Won Count", "Won Value", "Lost Count", "Lost Value", "Unknown Count", "Unknown Value", "Order Count", "Order Value"};
	}

	@Override
	public String getRowHeaderValue(String strRowKey, String strRowHeaderKey) 
	{
		// A blank key is wrapped in single quotes so that it stays visible, e.g. an empty key
		// shows as ''.
		if(NString.isBlank(strRowKey))
		{
			strRowKey = "'" + strRowKey + "'";
		}
		return strRowKey;
	}

	@Override
	public String getRowHeaderURI(String strRowKey, String strRowHeaderKey) 
	{
		return getUriGenerator().getPageID();
	}

	@Override
	public String getCellPageURI(String strRowKey, String strColumnKey) 
	{
		return null;
	}

	@Override
	public String getColumnHeaderValue(String nDataKey) 
	{
		return nDataKey;
	}

	@Override
	public String getColumnHeaderURI(String strColumnKey) 
	{
		return getUriGenerator().getPageID();
	}
	
	@Override
	public String getCellValueString(String strRowKey, String strColumnKey, String strValueKey)
	{
		// Stays null when the cell has no BasicStat or when the chosen value is null.
		String str = null;
		BasicStat stat = null;
		
		switch(strValueKey)
		{
			case "Won Count":
				stat = getCellBasicStat(strRowKey, strColumnKey);
				if(stat != null)
				{
					str = Integer.toString(stat.getWonQuoteCount());
				}
			break;
			case "Lost Count":
				stat = getCellBasicStat(strRowKey, strColumnKey);
				if(stat != null)
				{
					str = Integer.toString(stat.getLostQuoteCount());
				}
				break;
			case "Unknown Count":
				stat = getCellBasicStat(strRowKey, strColumnKey);
				if(stat != null)
				{
					str = Integer.toString(stat.getUnknownQuoteCount());
				}
			break;
			case "Order Count":
				stat = getCellBasicStat(strRowKey, strColumnKey);
				if(stat != null)
				{
					str = Integer.toString(stat.getOrderCount());
				}
			break;
			case "Won Value":
				stat = getCellBasicStat(strRowKey, strColumnKey);
				if(stat != null && stat.getWonQuoteValue() != null)
				{
					str = Styles.getInstance().CFormat(stat.getWonQuoteValue());
				}
			break;
			case "Lost Value":
				stat = getCellBasicStat(strRowKey, strColumnKey);
				if(stat != null && stat.getLostQuoteValue() != null)
				{
					str = Styles.getInstance().CFormat(stat.getLostQuoteValue());
				}
			break;
			case "Unknown Value":
				stat = getCellBasicStat(strRowKey, strColumnKey);
				if(stat != null && stat.getUnknownQuoteValue() != null)
				{
					str = Styles.getInstance().CFormat(stat.getUnknownQuoteValue());
				}
			break;
			case "Order Value":
				stat = getCellBasicStat(strRowKey, strColumnKey);
				if(stat != null && stat.getOrderValue() != null)
				{
					str = Styles.getInstance().CFormat(stat.getOrderValue());
				}
			break;
			default:
				// Any value key not listed above yields this placeholder text rather than null.
				str = "default value";
			break;
		}
		// Zeros show as a dash, e.g. an order count of 0 or a value formatted as $0.00; only these
		// two exact strings are replaced.
		if(NString.equals(str, "0") || NString.equals(str, "$0.00"))
		{
			str = "-";
		}
		return str;
	}
	
	public BasicStat getCellBasicStat(String strRowKey, String strColumnKey)
	{
		// The column key is converted to the stat date format before it is combined with the row
		// key into the cell id that hmCells is keyed by.
		return hmCells.get(createCellUniqueId(strRowKey, formatYearDashMonthIntoStatDate(strColumnKey)));
	}
	
	public String createCellUniqueId(String strStatType, String strRowKey, String strColumnKey)
	{
		// Joins the parts with colons, e.g. type A, row 12 and column 2020-01 give A:12:2020-01;
		// the parse methods below split on that same colon.
		return strStatType + ":" + strRowKey + ":" + strColumnKey;
	}
	
	public String parseCellUniqueIdForStatType(String cellUniqueId)
	{
		String str = cellUniqueId;
		String[] arr = NString.splitBy(str, ':');
		str = arr[0];
		return str;
	}
	
	public String parseCellUniqueIdForRowKey(String cellUniqueId)
	{
		String str = cellUniqueId;
		String[] arr = NString.splitBy(str, ':');
		str = arr[1];
		return str;
	}
	
	@Override
	public String parseCellUniqueIdForYear(String cellUniqueId)
	{
		String str = cellUniqueId;
		// Takes the third '='-separated piece, then drops its first character and its last two
		// characters.
		String[] arr = NString.splitBy(str, '=');
		str = arr[2].substring(1);
		str = str.substring(0, str.length() -2);
		return str;
	}
	

	
    public CHSC_DISTRIBUTORS getDistributor() {
		return distributor;
	}

	public void setDistributor(CHSC_DISTRIBUTORS distributor) {
		this.distributor = distributor;
	}

	public CustomerStatistics getCustomerStats()
    {
    	if(customerStats == null)
    	{	
			try
			{
				String strXML;
				
    			if(getDistributor() == null)
    			{
    				Debug.getInstance().log("No Distributors found for in CHSC_DISTRIBUTORS");
    			}
    			
    			
  	    		// The statistics come from the attachment described as PAT_Statistics.xml for this
  	    		// distributor's ID.
  	    		IAttachment att = CHSC_DISTRIBUTOR_ATTACHMENTS.getAttachmentByDescription(
  	    				context, getDistributor().getDistributorID(), "PAT_Statistics.xml"); 
  	    		
  	    		if(att != null)
  	    		{
  	    			// The attachment content is parsed as XML and wrapped in a CustomerStatistics,
  	    			// which fills the cache.
  	    			strXML = new String(att.getAttachment(context));
  	    			IXMLNode n = DocReader.getInstance().parse(strXML, true);
  	  				setCustomerStats(new CustomerStatistics(n));
  	    		}
  	    		else
  	    		{
  	    			Debug.getInstance().log("No Statistics xml file for MFG: "+  getDistributor().getDistributorName() + "\nbackground id: " + getDistributor().getDistributorID());
  	    		}
    			
    		}
    		catch(Exception e)
    		{
    			// A failure while loading is only logged, so the method returns null and the next
    			// call tries the load again.
    			Debug.getInstance().log(e);
    		}//End Try/Catch
    	}//end if
		return customerStats;
	}

	public void setCustomerStats(CustomerStatistics customerStats)
	{
		this.customerStats = customerStats;
	}
}
