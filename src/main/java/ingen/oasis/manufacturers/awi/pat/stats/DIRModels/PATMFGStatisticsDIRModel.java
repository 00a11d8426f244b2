package ingen.oasis.manufacturers.awi.pat.stats.DIRModels;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.manufacturer.ManufacturerStatistics;
import ingen.oasis.customers.awi.pat.PATStatistics.PATStatDIRModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.manufacturers.awi.pat.stats.URIGenerator;
import ingen.oasis.reports.awi.util.Timeframe;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_ATTACHMENTS;

import norian.util.Debug;
import norian.util.HashSet;
import norian.util.NString;
import norian.util.Styles;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

/**
 * Base DIR model for the manufacturer stats pages. Rows and cells come from the parent's
 * hsRows/hmCells, and columns are the months of the timeframe.
 */
public class PATMFGStatisticsDIRModel extends PATStatDIRModel {
	
	private ManufacturerStatistics mfgStats;
	private URIGenerator uriGenerator;
	private CHSC_MANUFACTURERS mfg;
	
	public PATMFGStatisticsDIRModel(UserContext context, StatisticType statType, CHSC_MANUFACTURERS mfg) {
		super(context, statType);
		this.mfg = mfg;
	}
	
	/**
	 * Holds all stats related to the manufacturer's page.
	 * 
	 * The MfgStats are null until first accessed through this method. It reads the 
	 * manufacturer's PAT_Statistics.xml attachment, parses it and creates the 
	 * ManufacturerStatistics from the resulting document.
	 * 
	 * @return ManufacturerStatistics, or null if it could not be loaded
	 */
	public ManufacturerStatistics getMfgStats() {
		if (mfgStats == null) {
			try {
				// The absence is only logged. The next line then throws on null, and the exception
				// is caught below, leaving mfgStats null.
				if (getMfg() == null) {
					Debug.getInstance().log("No Distributors found for in CHSC_MANUFACTURERS");
				}
				
				IAttachment att = CHSC_MANUFACTURER_ATTACHMENTS.getAttachment(context, getMfg().getManufacturerID(), "PAT_Statistics.xml");
				
				// With no attachment, mfgStats stays null, and every later call tries to load it
				// again.
				if (att != null) {
					String strXML = new String(att.getAttachment(context));
					IXMLNode n = DocReader.getInstance().parse(strXML, true);
					setMfgStats(new ManufacturerStatistics(n));
				}	
			} catch (Exception e) {
				Debug.getInstance().log(e);
			}	
		}
		return mfgStats;
	}

	public void setMfgStats(ManufacturerStatistics mfgStats) {
		this.mfgStats = mfgStats;
	}
	
	public CHSC_MANUFACTURERS getMfg() {
		return mfg;
	}
	
	public void setMfg(CHSC_MANUFACTURERS mfg) {
		this.mfg = mfg;
	}
	
	public URIGenerator getUriGenerator() {
		if (uriGenerator == null) {
			uriGenerator = new URIGenerator(this);
		}
		return uriGenerator;
	}
	
	public void setUriGenerator(URIGenerator uriGenerator) {
		this.uriGenerator = uriGenerator;
	}

	@Override
	public void setURI(String uri) {
		URIToObject uto = new URIToObject(uri);
		String strSelectedTimeframe = uto.getURIElementAfter("Timeframe");
		String specificStat = uto.getURIElementAfter("Stat"); 
		// A missing Timeframe element keeps the current value, and getTimeframe() supplies the
		// default when needed.
		if (strSelectedTimeframe != null) {
			setTimeframe(new Timeframe(strSelectedTimeframe));
		}
		if (specificStat != null) {
			getUriGenerator().setSpecificStatStr(specificStat);
		}
	}
	
	
	@Override
	public Timeframe getTimeframe() {
		if (this.timeframe == null) {
			setTimeframe(null);
		}
			return timeframe;
	}
	
	public void setTimeframe(Timeframe timeframe) {
		if (timeframe  == null) {
			this.timeframe = new Timeframe("Previous 24 Months");
		} else {
			this.timeframe = timeframe;
		}
	}

	@Override
	public String[] getColumnKeys() {
		// one "YYYY-MM" key per month of the timeframe
		if (getTimeframe() != null) {
			return getTimeframe().getYYYY_MM_Array();
		}
		return new String[]{"THIS IS A DEFAULT"};
	}

	@Override
	public String[] getRowHeaderKeys() {
		return new String[] { "Distributor ID : Last Updated" };
	}

	
	/**
	 * Returns the sorted row keys, filling the rows from the XML first if there are none yet.
	 * 
	 */
	@Override
	public String[] getRowKeys() {
		// Rows are filled once, on the first request made while the set is empty.
		if (hsRows.isEmpty()) {
			xmlToString(); 
		}
		return HashSet.getAndSortKeys(hsRows);
	}

	@Override
	public String[] getValueKeys() {
		return new String[] { "Won Count", "Won Value", "Lost Count", "Lost Value", "Unknown Count", "Unknown Value", "Order Count", "Order Value" };
	}

	@Override
	public String getRowHeaderValue(String strRowKey, String strRowHeaderKey) {
		if (NString.isBlank(strRowKey)) {
			// Blank keys are quoted so the header cell still shows something visible, such as ''.
			strRowKey = "'" + strRowKey + "'";
		}
		return strRowKey;
	}

	/**
	 * URI is always returned to the beginning of the current tintab using URIGenerator's method in URIGenerator class 
	 */
	@Override
	public String getRowHeaderURI(String strRowKey, String strRowHeaderKey) {
		return getUriGenerator().getPageID();
	}

	/**
	 * Null to Prevent Button and Link to open as default 
	 * 
	 */
	@Override
	public String getCellPageURI(String strRowKey, String strColumnKey) {
		return null;
	}

	/**
	 * The column key itself is used as the month column header label
	 * 
	 */
	@Override
	public String getColumnHeaderValue(String strColumnKey) {
		return strColumnKey;
	}

	
	/**
	 * Returns the page ID from the URIGenerator
	 *  
	 */
	@Override
	public String getColumnHeaderURI(String strColumnKey) {
		return getUriGenerator().getPageID();
	}
	
	/**
	 * Returns the formatted value of the cell's stat for the value key; zero values are shown as "-".
	 * 
	 */
	@Override
	public String getCellValueString(String strRowKey, String strColumnKey, String strValueKey) {
		String str = null;
		BasicStat stat = null;
		
		switch (strValueKey) {
		
		case "Won Count":
			stat = getCellBasicStat(strRowKey, strColumnKey);
			if (stat != null) {
				str = Integer.toString(stat.getWonQuoteCount());
			}
			break;

		case "Lost Count":
			stat = getCellBasicStat(strRowKey, strColumnKey);
			if (stat != null) {
				str = Integer.toString(stat.getLostQuoteCount());
			}
			break;

		case "Unknown Count":
			stat = getCellBasicStat(strRowKey, strColumnKey);
			if (stat != null) {
				str = Integer.toString(stat.getUnknownQuoteCount());
			}
			break;

		case "Order Count":
			stat = getCellBasicStat(strRowKey, strColumnKey);
			if (stat != null) {
				str = Integer.toString(stat.getOrderCount());
			}
			break;

		case "Won Value":
			stat = getCellBasicStat(strRowKey, strColumnKey);
			if (stat != null && stat.getWonQuoteValue() != null) {
				str = Styles.getInstance().CFormat(stat.getWonQuoteValue());
			}
			break;

		case "Lost Value":
			stat = getCellBasicStat(strRowKey, strColumnKey);
			if (stat != null && stat.getLostQuoteValue() != null) {
				str = Styles.getInstance().CFormat(stat.getLostQuoteValue());
			}
			break;

		case "Unknown Value":
			stat = getCellBasicStat(strRowKey, strColumnKey);
			if (stat != null && stat.getUnknownQuoteValue() != null) {
				str = Styles.getInstance().CFormat(stat.getUnknownQuoteValue());
			}
			break;

		case "Order Value":
			stat = getCellBasicStat(strRowKey, strColumnKey);
			if (stat != null && stat.getOrderValue() != null) {
				str = Styles.getInstance().CFormat(stat.getOrderValue());
			}
			break;

		default:
			str = "default value";
			break;
		}

		// Zero counts and zero currency values are shown as "-". The currency check only matches
		// the exact string "$0.00" produced by CFormat.
		if (NString.equals(str, "0") || NString.equals(str, "$0.00")) {
			str = "-";
		}
		
		return str;
	}

	public BasicStat getCellBasicStat(String strRowKey, String strColumnKey) {
		// Column keys are in "YYYY-MM" form and are converted to the stat date format used when
		// the cells were keyed.
		return hmCells.get(createCellUniqueId(strRowKey, formatYearDashMonthIntoStatDate(strColumnKey)));
	}
	
}
