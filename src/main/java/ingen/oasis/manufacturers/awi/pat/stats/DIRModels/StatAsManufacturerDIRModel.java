package ingen.oasis.manufacturers.awi.pat.stats.DIRModels;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.MonthlyStats;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.util.HashMap;

import norian.util.HashSet;

/**
 * Single-row view of the manufacturer's own monthly stats, keyed by its display ID.
 */
public class StatAsManufacturerDIRModel extends PATMFGStatisticsDIRModel{

	public StatAsManufacturerDIRModel(UserContext context, StatisticType statType, CHSC_MANUFACTURERS mfg) {
		super(context, statType, mfg);
		// The cells are filled in the constructor, so the manufacturer and stats must load now. A
		// null manufacturer or missing stats attachment throws from the constructor.
		setAsMfgCells();
	}
	
	@Override
	public String[] getRowHeaderKeys() {
		// This throws NullPointerException if the stats attachment could not be loaded.
		return new String[] { "Updated: " + getMfgStats().getDateUpdated() };
	}
	
	@Override
	public String getRowHeaderURI(String strRowKey, String strRowHeaderKey) {
		return null;
	}
	
	@Override
	public String getCellPageURI(String strRowKey, String strColumnKey) {
		return null;
	}
	
	@Override
	public String getColumnHeaderURI(String strColumnKey) {
		return null;
	}
	

	
	/**
	 * @return the row keys set up in setAsMfgCells(), sorted using our HashSet's getAndSortKeys().
	 */
	@Override
	public String[] getRowKeys() {
		// getRowKeys is overridden so the parent's lazy xmlToString is never used; the rows are
		// already set up.
		return HashSet.getAndSortKeys(hsRows);
	}
	
	/**
	 * Sets the single row to the manufacturer's display id and fills the cells
	 * with its monthly stats.
	 * 
	 * If hmCells is not empty, the cells have already been filled.
	 * 
	 */
	private void setAsMfgCells() {
		// The guard prevents a second fill if this method runs again on the same instance.
		if (hmCells.isEmpty()) {
			hsRows.clear();
			hsRows.add(getMfg().getDisplayID());
			
			//Use monthlyStats method to get the monthlyBasicStats. Use this map to access the BasicStat.
			MonthlyStats monthlyStatAsMfg = getMfgStats().getStatAsManufacturer();
			if (monthlyStatAsMfg != null) {
				HashMap<String, BasicStat> hmMonthly = monthlyStatAsMfg.getMonthlyBasicStats();
				for (String strMonth : hmMonthly.keySet()) {
					hmCells.put(createCellUniqueId(getMfg().getDisplayID(), strMonth), hmMonthly.get(strMonth));
				}
			}	
		}
	}

}
