package ingen.oasis.manufacturers.awi.pat.stats.DIRModels;

import ingen.oasis.core.ml.stats.BasicStat;
import ingen.oasis.core.ml.stats.ProductStats;
import ingen.oasis.customers.awi.pat.PATStatistics.StatisticType;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;

import java.util.HashMap;

import norian.util.Debug;
import norian.util.HashSet;
import norian.util.NString;

/**
 * One row per product, each holding that product's monthly stats.
 */
public class StatisticsAsProductDIRModel extends PATMFGStatisticsDIRModel{

	public StatisticsAsProductDIRModel(UserContext context, StatisticType statType, CHSC_MANUFACTURERS mfg) {
		super(context, statType, mfg);
		// As with the manufacturer view, the cells are filled in the constructor. Missing stats
		// throw here instead of producing an empty table.
		setAsProductCells();
	}
	
	@Override
	public String[] getRowHeaderKeys() {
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
	 * The rows are the product names set up in setAsProductCells(), 
	 * sorted using our HashSet's method getAndSortKeys()
	 * 
	 */
	@Override
	public String[] getRowKeys() {
		return HashSet.getAndSortKeys(hsRows);
	}
	
	
	/**
	 * Adds a row for each product and fills the cells with that product's monthly stats.
	 * 
	 * If hmCells is not empty, the cells have already been filled.
	 * 
	 */
	private void setAsProductCells() {
		if (hmCells.isEmpty()) {
			hsRows.clear();
			
			//Use productStat method to get the map of product names. Use this map to access each individual product
			ProductStats productStats = getMfgStats().getProductStats();
			if (productStats != null) {
				int productCount = 0;
				// productCount is used only to locate the entry in the log message.
				for (String product : productStats.getHmProduct().keySet()) {
					//NULL detection:
					if (NString.isBlank(product) && product == null) {
						Debug.getInstance().log("product name was null for vertical at index[" + productCount + "].");
					}
					
					//For each Product hm, take the hashmap and get monthly stat using key - product; Then MonthlyStat's getMonthlyBasicStats();
					hsRows.add(product);
					// Each map value is cast to MonthlyStats. A null value throws and aborts the
					// fill from the constructor.
					HashMap<String, BasicStat> hmMonthly = productStats.getHmProduct().get(product).getMonthlyBasicStats();
					for (String strMonth : hmMonthly.keySet()) {
						hmCells.put(createCellUniqueId(product, strMonth), hmMonthly.get(strMonth));	
					}
					productCount++;
				}
			}	
		}
	}

}
