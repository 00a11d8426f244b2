/*
 * Presents a manufacturer's monthly statistics as a grid with one row per vertical and one cell
 * per vertical and month. The constructor lets the base class set up, then fills hmCells and
 * hsRows from the vertical stats. Row keys are the sorted verticals, and the single row header
 * shows the update date. Every URI getter returns null, so no header or cell links to another
 * page.
 */
package ingen.oasis.manufacturers.awi.pat.stats.DIRModels;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.VerticalStats;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.util.HashMap;

import norian.util.Debug;
import norian.util.HashSet;
import norian.util.NString;

public class StatisticsAsVerticalDIRModel extends PATMFGStatisticsDIRModel {
	public StatisticsAsVerticalDIRModel(UserContext uc, StatisticType nType, CHSC_MANUFACTURERS manufacturer) {
		super(uc, nType, manufacturer);
		this.setAsVerticalCells();
	}

	@Override
	public String[] getRowHeaderKeys() {
		// One header key only, so every row shares the same "Updated: " label.
		return new String[] { "Updated: " + this.getMfgStats().getDateUpdated() };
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

	@Override
	public String[] getRowKeys() {
		// Rows are the verticals collected in setAsVerticalCells, returned sorted rather than in
		// map order.
		return HashSet.getAndSortKeys(this.hsRows);
		
	}
	
	/**
	 * Runs only while hmCells is empty, so a second call keeps the cells already built; hsRows is
	 * cleared first so rows and cells come from the same pass. A null VerticalStats leaves the
	 * grid empty.
	 */
	private void setAsVerticalCells() {
		if (this.hmCells.isEmpty()) {
			this.hsRows.clear();
			VerticalStats verticalStats = this.getMfgStats().getVerticalStats();
			if (verticalStats != null) {
				int verticalCount = 0;
				for (String vertical : verticalStats.getHmVertical().keySet()) {
					if (NString.isBlank(vertical) && vertical == null) {
						Debug.getInstance().log("vertical name was null for vertical at index[" + verticalCount + "].");
					}
					this.hsRows.add(vertical);
					HashMap<String, BasicStat> hmMonthly = verticalStats.getHmVertical().get(vertical).getMonthlyBasicStats();
					for (String strMonth : hmMonthly.keySet()) {
						// Each BasicStat is stored under an id built from vertical and month, so
						// the same month under two verticals gives two distinct cells.
						this.hmCells.put(this.createCellUniqueId(vertical, strMonth), hmMonthly.get(strMonth));
					}
					++verticalCount;
				}
			}
		}
	}
}
