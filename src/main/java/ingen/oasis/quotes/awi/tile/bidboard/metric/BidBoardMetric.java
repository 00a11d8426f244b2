/*
 * Computes the BidBoard tile's snapshot. It reads the days ahead from the tile parameters and runs
 * one aggregate query over the undecided quotes whose bid date falls in that window. It then
 * stores the window's end date, the quote count and the amount as XML raw data on the snapshot.
 */
package ingen.oasis.quotes.awi.tile.bidboard.metric;

import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.orders.awi.tile.TileQuery;
import ingen.oasis.quotes.awi.tile.bidboard.parameter.BidBoardParameters;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

import norian.util.DateUtil;

/**
 * BidBoard tile: the undecided quotes whose bid date falls from now to the days ahead, and their
 * amount (quantity times net price of the lines).
 */
public class BidBoardMetric extends BaseIMetric {

	public BidBoardMetric() {}

	@Override
	public String getMetricName() {
		return "BidBoard";
	}

	@Override
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception {
		BidBoardParameters parms = MetricUtil.getBidBoardParameter(metric);
		// Without tile parameters the window is DEFAULT_DAYS_AHEAD (14) days and the sales-account
		// filter is null.
		int nDays = parms == null ? BidBoardParameters.DEFAULT_DAYS_AHEAD : parms.getDaysAhead();
		Timestamp tsFrom = new Timestamp(context.getDBTime().getTime());
		Timestamp tsTo = TileQuery.addDays(tsFrom, nDays);

		// The inner select gives one row per matching quote with the sum of its line amounts, and
		// both bid-date bounds are inclusive. The outer select counts those rows and sums the
		// amounts. A quote with no lines is counted but adds nothing, since SQL SUM skips nulls.
		Object[] aoRow = new TileQuery("SELECT COUNT(*), SUM(t.Amount) FROM (SELECT q.DBID, q.QuoteID, "
				+ " (SELECT SUM(l.Quantity * l.NetPrice) FROM CHSC_QUOTELINE l WHERE l.DBID = q.DBID AND l.QuoteID = q.QuoteID) AS Amount "
				+ " FROM CHSC_QUOTE q JOIN CHSC_QUOTE_STATUS st ON st.QuoteStatusID = q.Status")
			.add(" WHERE st.CalculateAs = 'U' AND q.BidDate >= ? AND q.BidDate <= ?", tsFrom, tsTo)
			.addSalesAccounts("CHSC_QUOTESPLIT", "q", "QuoteID", parms == null ? null : parms.getSalesAccountFilter())
			.add(") t")
			.getRow(context.getAnyConnection());

		Map<String, String> hmData = new LinkedHashMap<>();
		hmData.put("ToDate", DateUtil.getDatabaseStandard(tsTo));
		hmData.put("QuoteCount", TileQuery.getNumber(aoRow, 0).toPlainString());
		hmData.put("QuoteAmount", TileQuery.getNumber(aoRow, 1).toPlainString());
		snap.setRawData(norian.xml.HashMap.getXML(hmData));
	}
}
