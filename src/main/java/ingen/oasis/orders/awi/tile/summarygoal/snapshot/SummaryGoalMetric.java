/*
 * Builds the snapshot for the summary goal tile. It compares the agency total of this year's
 * orders, narrowed by the tile's sales account filter, with the sum of all the accounts' goals.
 * Count, actual, goal and, for a positive goal, percent are stored in the snapshot as XML.
 */
package ingen.oasis.orders.awi.tile.summarygoal.snapshot;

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
 * Order Summary Goal tile: the agency total of this year's orders for the chosen sales accounts
 * against the sum of the goals.
 */
public class SummaryGoalMetric extends BaseIMetric {

	public SummaryGoalMetric() {}

	@Override
	public String getMetricName() {
		return "OrderSummaryGoal";
	}

	@Override
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception {
		GoalMetricParameter parms = MetricUtil.getGoalMetricParameter(metric);
		Timestamp tsFrom = TileQuery.getStartOfYear(context.getDBTime());
		// Without parameters the goal is zero, which later keeps Percent out of the data.
		BigDecimal bdGoal = parms == null ? BigDecimal.ZERO : parms.getTotalGoal();

		// Unlike the per-account goals tile, the agency total here is not weighted by any split
		// percent.
		Object[] aoRow = new TileQuery("SELECT COUNT(*), SUM(po.AgencyTotalPrice) FROM CHSC_PO po")
			.add(" WHERE po.EntryDate >= ?", tsFrom)
			.addSalesAccounts("CHSC_POSPLIT", "po", "POID", parms == null ? null : parms.getSalesAccountFilter())
			.getRow(context.getAnyConnection());
		BigDecimal bdActual = TileQuery.getNumber(aoRow, 1);

		Map<String, String> hmData = new LinkedHashMap<>();
		hmData.put("OrderCount", TileQuery.getNumber(aoRow, 0).toPlainString());
		hmData.put("Actual", bdActual.toPlainString());
		hmData.put("Goal", bdGoal.toPlainString());
		// Percent only for a goal above zero: actual 120000 against goal 100000 gives 120000 * 100
		// / 100000 = 120.
		if (BDMath.isPositive(bdGoal)) {
			hmData.put("Percent", BDMath.divide(bdActual.multiply(new BigDecimal(100)), bdGoal, 1).toPlainString());
		}
		snap.setRawData(norian.xml.HashMap.getXML(hmData));
	}
}
