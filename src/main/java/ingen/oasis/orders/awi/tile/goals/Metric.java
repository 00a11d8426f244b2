/*
 * Builds the snapshot for a goals tile. For each account in the goal parameters, it sums this
 * year's order agency totals weighted by that account's split percent. It then records goal,
 * actual and, when the goal is positive, percent of goal. Goals come from
 * GoalMetricParameter.getGoals, which is sorted by account, and there is one TileQuery per
 * account. Results go into an insertion-ordered map, which is stored in the snapshot as XML.
 */
package ingen.oasis.orders.awi.tile.goals;

import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.orders.awi.tile.TileQuery;
import ingen.oasis.orders.awi.tile.goals.parameter.GoalMetricParameter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

import norian.math.BDMath;

/**
 * Order Sales Account Goals tile: for each sales account with a goal, the orders credited to it
 * this year (the agency total times the account's split percent) against its goal.
 */
public class Metric extends BaseIMetric {

	public Metric() {}

	@Override
	public String getMetricName() {
		return "OrderSalesAccountGoals";
	}

	@Override
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception {
		GoalMetricParameter parms = MetricUtil.getGoalMetricParameter(metric);
		Timestamp tsFrom = TileQuery.getStartOfYear(context.getDBTime());

		Map<String, String> hmData = new LinkedHashMap<>();
		if (parms != null) {
			// With no parameters the loop is skipped and the snapshot holds an empty map.
			for (Map.Entry<String, BigDecimal> goal : parms.getGoals().entrySet()) {
				// Each order's agency total is scaled by the split's PercentOfCommission, so 10000
				// at 40 credits 4000 to the account; orders with no split for the account add
				// nothing.
				Object[] aoRow = new TileQuery("SELECT SUM(po.AgencyTotalPrice * s.PercentOfCommission / 100) "
						+ " FROM CHSC_PO po JOIN CHSC_POSPLIT s ON s.DBID = po.DBID AND s.POID = po.POID")
					.add(" WHERE po.EntryDate >= ? AND s.AccountID = ?", tsFrom, goal.getKey())
					.getRow(context.getAnyConnection());
				BigDecimal bdActual = TileQuery.getNumber(aoRow, 0);
				hmData.put(goal.getKey() + ".Goal", goal.getValue().toPlainString());
				hmData.put(goal.getKey() + ".Actual", bdActual.toPlainString());
				// Percent is written only for a goal above zero, which keeps the divide off zero;
				// actual 4500 against goal 6000 gives 4500 * 100 / 6000 = 75.
				if (BDMath.isPositive(goal.getValue())) {
					hmData.put(goal.getKey() + ".Percent", BDMath.divide(bdActual.multiply(new BigDecimal(100)), goal.getValue(), 1).toPlainString());
				}
			}
		}
		snap.setRawData(norian.xml.HashMap.getXML(hmData));
	}
}
