package ingen.oasis.manufacturers.awi.pat.stats;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.MonthlyStats;
import ingen.oasis.core.ml.stats.ProductStats;
import ingen.oasis.core.ml.stats.VerticalStats;
import ingen.oasis.customers.awi.pat.PATStatistics.BasicStatTableModel;
import ingen.oasis.customers.awi.pat.PATStatistics.StatUtilities;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.manufacturers.awi.pat.stats.DIRModels.PATMFGStatisticsDIRModel;
import ingen.oasis.manufacturers.awi.pat.stats.DIRModels.StatAsManufacturerDIRModel;
import ingen.oasis.manufacturers.awi.pat.stats.DIRModels.StatisticsAsProductDIRModel;
import ingen.oasis.manufacturers.awi.pat.stats.DIRModels.StatisticsAsVerticalDIRModel;
import ingen.oasis.reports.awi.dir.DIRModelTotals;
import ingen.oasis.reports.awi.util.Timeframe;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;

/**
 * Page data source for a manufacturer's statistics page. It resolves the manufacturer, timeframe
 * and selected stat from the URI and serves page values from the matching DIRModel.
 */
public class PatMfgStatisticsSource implements IControlData, ActionListener {

	UserContext context;
	String strURI;
	
	/*
	 * Manufacturer whose stats are displayed
	 */
	private CHSC_MANUFACTURERS mfg;
	
	/* 
	 * This String determines which part of the stats page is displayed. This determines which
	 * Specific or Overall Stats page is displayed. eg "Manufacturer", "Product" or "Vertical".
	 * If String is null, the overheaded Stats TinTab will be activated to display the overall stas page.
	 */
	private String selectedStat;
	
	/*
	 * Key: cell unique id built from the stat type and its sub key
	 */
	HashMap<String, BasicStat> hmStats;
	
	/*
	 * The DIRModel is projected based on which Tintab the user selects by setting the [String selectedStat;] which
	 * in turn sets the [setToAppropriateDIRModel()]
	 */
	StatUtilities statUtilities = new StatUtilities();
	private BasicStatTableModel overallStatsTableModel;
	private PATMFGStatisticsDIRModel DIRModel;
	private Timeframe timeframe;

	/**
	 * Reads the overall stats from the ManufacturerStatistics object within 
	 * the DIRModel. Each overall stat found is then stored in a HashMap.
	 * 
	 */
	public void xmlToString() {
		// Any exception is logged and swallowed, so hmStats may be left partly filled or still
		// null.
		try {
			if (getMfg() == null) {
				Debug.getInstance().log("No Manufacturers found for in CHSC_MANUFACTURERS");
				return;
			}
			
			// getMfgStats() loads and parses the attachment on first use, so this call may do I/O.
			// A null result leaves hmStats untouched.
			if (getDIRModel().getMfgStats() != null) {
				// hmStats is only created here. If no stats load, it stays null, and
				// getOverallMfgStatsTableModel handles that case.
				if (hmStats == null) {
					hmStats = new HashMap<>();
				}
				///////////
				// Overall Mfg Stats
				//////////
				MonthlyStats overallStatAsMfg = getDIRModel().getMfgStats().getStatAsManufacturer();
				if  (overallStatAsMfg != null) {
					setOverallStatsAsMfg(overallStatAsMfg);
				}
				
				//////////
				// Overall Vertical Stats
				//////////
				VerticalStats overallVerticalStats = getDIRModel().getMfgStats().getVerticalStats();
				if (overallVerticalStats != null) {
					setOverallVerticalStats(overallVerticalStats);
				}
				
				//////////
				// Overall Product Stats
				//////////
				ProductStats overallProductStats = getDIRModel().getMfgStats().getProductStats();
				if (overallProductStats != null) {
					setOverallProductStats(overallProductStats);

				}
			}

		} catch (Exception e) {
			Debug.getInstance().log(e);
		}
	}

	/**
	 * Stores the manufacturer's overall stat in hmStats, if it exists.
	 * 
	 * @param overallStatsAsMfg
	 */
	private void setOverallStatsAsMfg(MonthlyStats overallStatsAsMfg) {
		BasicStat hmOverall = overallStatsAsMfg.getStatOverall();
		
		if (hmOverall != null) {
			// The stat type "Overall" in the key is what getOverallMfgStatsTableModel filters on.
			// The sub key is also a name that URIGenerator.parseSpecificStatStr maps to a stat
			// page.
			hmStats.put(StatUtilities.createCellUniqueId("Overall", "OverallStatAsMfg"), hmOverall);
		} 

	}
	
	/**
	 * Stores the overall stat of the verticalStats object in hmStats, if it exists.
	 * 
	 * @param overallVerticalStats 
	 */
	private void setOverallVerticalStats(VerticalStats overallVerticalStats) {
		
		BasicStat hmOverall = overallVerticalStats.getStatOverall();

		if (hmOverall != null) {
			// "OverallVerticalStat" is not matched in this package's parseSpecificStatStr, so it
			// falls through to the parent URIGenerator.
			hmStats.put(StatUtilities.createCellUniqueId("Overall", "OverallVerticalStat"), hmOverall);
		}
	}

	/**
	 * Stores the overall stat of the productStats object in hmStats, if it exists.
	 * 
	 * @param overallProductStats
	 */
	private void setOverallProductStats(ProductStats overallProductStats) {
		BasicStat hmOverall = overallProductStats.getStatOverall();
		
		if (hmOverall != null) {
			hmStats.put(StatUtilities.createCellUniqueId("Overall", "OverallProductStat"), hmOverall);
		} 
		
	}
	
	@Override
	public void setContext(UserContext uc) {
		context = uc;
	}

	@SuppressWarnings("unchecked")
	@Override
	public UserContext getContext() {
		return context;
	}
	
	/**
	 * Determines what the selectedStat for StatPage and then what DIRModel will be used.
	 * 
	 * If there is no selectedStat, the user wil be taken to the default stat page
	 * 
	 * Must initialize timeframe and DIR Model using there respective setters;
	 * 
	 */
	@Override
	public void setURI(String uri) throws Exception {
		strURI = uri;
		URIToObject uto = new URIToObject(uri);
		// The manufacturer must be set before any DIRModel is built, because each model's
		// constructor captures getMfg().
		setMfg((CHSC_MANUFACTURERS) uto.getFirstTransactionDBO(context));
		String strSelectedTimeframe = uto.getURIElementAfter("Timeframe");
		// When the URI has no timeframe, the field stays null and getTimeframe() later falls back
		// to "Previous 24 Months".
		if (strSelectedTimeframe != null) {
			setTimeframe(new Timeframe(strSelectedTimeframe));
		}
		selectedStat = uto.getURIElementAfter("Stat");
		// A stat name that is not recognised falls to the default model, the same as having no
		// stat at all.
		if (selectedStat != null) {
			setToAppropriateDIRModel(selectedStat);
		} else {
			setDIRModel();
		}
		// The model receives the full URI so it can pick up the timeframe and stat itself. The two
		// parts are parsed again independently of this source's copies.
		getDIRModel().setURI(strURI);
		xmlToString();
	}
	
	@Override
	public String getURI() {
		return strURI;
	}
	
	/**
	 * 
	 * Allow PageValueSources & PageValueRenderers easier access to the URIGenerator object 
	 */
	public URIGenerator getUriGenerator() {
		return getDIRModel().getUriGenerator();
	}
	
	/*****
	 * Getters & Setters
	 *****/
	public CHSC_MANUFACTURERS getMfg() {
		return mfg;
	}

	public void setMfg(CHSC_MANUFACTURERS mfg) {
		this.mfg = mfg;
	}
	
	public String getSelectedStat() {
		return selectedStat;
	}

	public void setSelectedStat(String selectedStat) {
		this.selectedStat = selectedStat;
	}
	
	public BasicStatTableModel getOverallStatsTableModel() {
		return overallStatsTableModel;
	}

	public void setOverallStatsTableModel(BasicStatTableModel overallStatsTableModel) {
		this.overallStatsTableModel = overallStatsTableModel;
	}
	
	/**
	 * Overheaded TinTab selected based on [selectedStat] which is read from the URI.
	 * The DIRModel is then connected to that Stats Page and the table is displayed with that Stats data.
	 * @param specificStat
	 */
	private void setToAppropriateDIRModel(String specificStat) {
		// Switching on a null String throws NullPointerException. Only getDIRModel() can pass a
		// null selectedStat, and only if it runs before setURI.
		switch (specificStat) {
		case "Manufacturer":
			setToStatsAsMfgDirModel();
			break;
			
		case "Vertical":
			setToStatsAsVerticalDirModel();
			break;
			
		case "Product":
			setToStatsAsProductDirModel();
			break;
			
		default:
			setDIRModel();
			break;
		}
	}
	
	/**
	 *  Allows the PageValueSource and PageValueRenderer classes
	 *  to generically call the same method and return the appropriate DIR Model to allow them
	 *  to access the stats page's data 
	 */
	public PATMFGStatisticsDIRModel getDIRModel() {
		// The model is built lazily if setURI has not run yet. In that case selectedStat is still
		// null, so the switch throws.
		if (DIRModel == null) {
			setToAppropriateDIRModel(selectedStat);
		}
		return DIRModel;
	}
	
	/*****
	 * 
	 * Setters for the DIRModel of each stats page
	 * 
	 *****/
	public void setDIRModel() {
		// Every model, including the specific ones, is built with StatisticType.STAT_MFG. The
		// subclass alone decides which rows and cells are shown.
		DIRModel = new PATMFGStatisticsDIRModel(context, StatisticType.STAT_MFG, getMfg());
	}
	
	public void setToStatsAsMfgDirModel() {
		DIRModel = new StatAsManufacturerDIRModel(context, StatisticType.STAT_MFG, getMfg());
	}
	
	public void setToStatsAsVerticalDirModel() {
		DIRModel = new StatisticsAsVerticalDIRModel(context, StatisticType.STAT_MFG, getMfg());
	}
	
	public void setToStatsAsProductDirModel() {
		DIRModel = new StatisticsAsProductDIRModel(context, StatisticType.STAT_MFG, getMfg());
	}
	
	public Timeframe getTimeframe() {
		if (timeframe == null) {
			// Passing null makes setTimeframe fall back to the "Previous 24 Months" default.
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

	
	
	/**
	 * The key is the string that is returned from useLM used to determine which value is supposed
	 * to be returned. Values returned are collected from useLM and a number of setter methods
	 * 
	 * @param key used to determine which value is to be returned using key
	 * @param nRow is the row containing the value; -1 if not in a row.
	 */
	@Override
	public Object getValue(String key, int nRow) {
		Object value = null;
		
		try {
			// Unknown keys return a placeholder string, not null. A null key returns null.
			if (key != null) {
				switch (key) {
				
				case "SelectedTimeframe":
					value = getTimeframe().getTimeframeString();
					break;
				
				case "ManufacturerName":
					value = getMfgNameString();
					break;

				case "ManufacturerDisplayID":
					// These two cases throw if no manufacturer was resolved. The exception is
					// logged, and null is returned.
					value = getMfg().getDisplayID();
					break;
			
				// The key spelling must match the one the page asks for, so do not correct it here
				// alone.
				case "DistriubtorID":
					value = getMfg().getManufacturerID();
					break;
					
				case "OverallMfgStatsTableModel":
					value = getOverallMfgStatsTableModel();
					break;
					
				case "StatisticDisplaying" :
					// "-" is shown when no specific stat is selected.
					if (isSpecificStatNull()) {
						value = "-";
						break;
					}
					
					value = getUriGenerator().getSpecificStatStr();
					break;
					
				default:
					value = "default value in getValue() on PatMfgStatisticsSource Page.";
					break;
		
				}			
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

		return value;

	}
	
	/**
	 * Returns a NEW basicStat Table Model ONLY if the BasicStatTableModel 
	 * is null; otherwise the existing model is returned.
	 * 
	 * The Model consists of all of the overall basicStats placed within a hashMap.
	 * The Key for the map determines the row and column it will be attached to
	 * within the table. 
	 * 
	 * @return table model with stats.
	 */
	private BasicStatTableModel getOverallMfgStatsTableModel() {
		// The model is built once and cached. Stats loaded later will not appear unless the cache
		// is cleared with setOverallStatsTableModel(null).
		if (overallStatsTableModel == null) {
			HashMap<String, BasicStat> overallStats = new HashMap<>(); 
			if (hmStats != null) {
				for (String key : hmStats.keySet()) {
					// Only "Overall" keys are copied, so an empty or null hmStats still yields an
					// empty table model.
					if (NString.equals(StatUtilities.parseCellUniqueIdForStatType(key) , "Overall")) {
						overallStats.put(key, hmStats.get(key));
					}
				}
			}		
			overallStatsTableModel = new BasicStatTableModel(context, getTimeframe(), overallStats, getUriGenerator()); 
		}
		return overallStatsTableModel;		
	}

	/**
	 * Checks the DIRModel's URIGenerator & the URIGenerator's SpecificStatStr variable. 
	 * If the specificStatStr is null, then OverheadedTabSelected is shown on the page.
	 * If the specificStatStr is not null, an URI that directs the user to one of the 
	 * page's functionalities;
	 * specificStatStr variable is set when we enter the page from a top level URI, 
	 * an OverheadedURI, or a url within the contents of one of the tables that leads 
	 * us to a differnet stats page_
	 * 
	 * @return true if no specific stat is selected
	 */

	public boolean isSpecificStatNull() {
		return getUriGenerator().isSpecificStatNull();
	}
	
	/**
	 * getter for the PatMfgStatisticsSource's ManufacturerName
	 * 
	 * @return the Manufacturer Name
	 */
	public String getMfgNameString() {
		// This throws NullPointerException when no manufacturer was resolved.
		return mfg.getManufacturerName();
	}
	
	@Override
	public void setValue(String key, int nRow, Object o) {
		if (key != null) {
			switch (key) {
			
			default:
				break;
			}
		}

	}	

	/**
	 * Handles action commands; none are handled yet.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		if (ae != null) {
			String action = ae.getActionCommand();
			
			try {
				
				// Switching on a null action command throws NullPointerException. That exception
				// is caught and logged.
				switch (action) {

				default:
					break;
					
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}
	}
	
	/**
	 * Returns the totals of the current DIRModel.
	 * 
	 * @returns DIRModelTotals
	 * @throws Exception 
	 */
	public DIRModelTotals getModelTotals() throws Exception {
		return getDIRModel().getTotals();
	}
}
