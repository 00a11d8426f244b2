/*
 * Builds the snapshot for the order summary tile. It takes the recent-days window and the sales
 * account filter from the tile parameters, then counts and sums the agency totals of orders
 * entered since the window start. The start date, day count, count and total are stored in the
 * snapshot as XML, in that order.
 */
package ingen.oasis.orders.awi.tile.orderSummary.metric;

import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.orders.awi.tile.TileQuery;
import ingen.oasis.orders.awi.tile.orderSummary.parameter.OrderSummaryParameters;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import norian.util.DateUtil;

/**
 * Order Summary tile: how many orders were entered in the recent days, and their agency total.
 */
public class OrderSummary extends BaseIMetric {

	public OrderSummary() {}

	@Override
	public String getMetricName() {
		return "OrderSummary";
	}

	@Override
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception {
		OrderSummaryParameters parms = MetricUtil.getOrderSummaryParameter(metric);
		// Without parameters the default window applies, giving 30 days back.
		int nDays = parms == null ? OrderSummaryParameters.DEFAULT_RECENT_DAYS : parms.getRecentDaysFilter();
		List<String> alAccounts = parms == null ? null : parms.getSalesAccountFilter();
		// The window is counted back from database time, so 30 days gives a start 30 days before
		// the database clock.
		Timestamp tsFrom = TileQuery.addDays(context.getDBTime(), -nDays);

		Object[] aoRow = new TileQuery("SELECT COUNT(*), SUM(po.AgencyTotalPrice) FROM CHSC_PO po")
			.add(" WHERE po.EntryDate >= ?", tsFrom)
			.addSalesAccounts("CHSC_POSPLIT", "po", "POID", alAccounts)
			.getRow(context.getAnyConnection());

		Map<String, String> hmData = new LinkedHashMap<>();
		hmData.put("FromDate", DateUtil.getDatabaseStandard(tsFrom));
		hmData.put("Days", "" + nDays);
		// Column 0 is COUNT and column 1 is SUM, in the order the SELECT lists them.
		hmData.put("OrderCount", TileQuery.getNumber(aoRow, 0).toPlainString());
		hmData.put("OrderTotal", TileQuery.getNumber(aoRow, 1).toPlainString());
		snap.setRawData(norian.xml.HashMap.getXML(hmData));
	}
}
