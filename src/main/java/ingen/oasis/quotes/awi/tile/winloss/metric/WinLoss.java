/*
 * Computes the Win / Loss tile's snapshot over quotes updated in the last N days. The same
 * aggregate query runs once for wins and once for losses, and the two counts give a win
 * percentage. Results go into an ordered map that is written as XML raw data on the snapshot.
 */
package ingen.oasis.quotes.awi.tile.winloss.metric;

import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.orders.awi.tile.TileQuery;
import ingen.oasis.quotes.awi.tile.winloss.parameter.WinLossParameters;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

import norian.math.BDMath;

/**
 * Win / Loss tile: the quotes updated in the recent days whose status counts as a win or a loss,
 * their amounts (quantity times net price of the lines) and the share won.
 */
public class WinLoss extends BaseIMetric {

	public WinLoss() {}

	@Override
	public String getMetricName() {
		return "WinLoss";
	}

	@Override
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception {
		WinLossParameters parms = MetricUtil.getWinLossParameters(metric);
		int nDays = parms == null ? WinLossParameters.DEFAULT_RECENT_DAYS : parms.getRecentDaysFilter();
		// The window has only a start, DEFAULT_RECENT_DAYS (90) days before database time when the
		// tile has no parameters.
		Timestamp tsFrom = TileQuery.addDays(context.getDBTime(), -nDays);

		Map<String, String> hmData = new LinkedHashMap<>();
		hmData.put("Days", "" + nDays);
		BigDecimal[] abdCounts = new BigDecimal[2];
		String[] astrKinds = { "Win", "Loss" };
		// Each kind's CalculateAs code is its first letter, W and then L. Index 0 is Win, which
		// the percentage below relies on.
		for (int nKind = 0; nKind < astrKinds.length; nKind++) {
			Object[] aoRow = new TileQuery("SELECT COUNT(*), SUM(t.Amount) FROM (SELECT q.DBID, q.QuoteID, "
					+ " (SELECT SUM(l.Quantity * l.NetPrice) FROM CHSC_QUOTELINE l WHERE l.DBID = q.DBID AND l.QuoteID = q.QuoteID) AS Amount "
					+ " FROM CHSC_QUOTE q JOIN CHSC_QUOTE_STATUS st ON st.QuoteStatusID = q.Status")
				.add(" WHERE st.CalculateAs = ? AND q.UpdateDate >= ?", astrKinds[nKind].substring(0, 1), tsFrom)
				.addSalesAccounts("CHSC_QUOTESPLIT", "q", "QuoteID", parms == null ? null : parms.getSalesAccountFilter())
				.addIn("q.QuoterUserID", parms == null ? null : parms.getQuoterFilter())
				.add(") t")
				.getRow(context.getAnyConnection());
			abdCounts[nKind] = TileQuery.getNumber(aoRow, 0);
			hmData.put(astrKinds[nKind] + "Count", abdCounts[nKind].toPlainString());
			hmData.put(astrKinds[nKind] + "Amount", TileQuery.getNumber(aoRow, 1).toPlainString());
		}
		// The win percentage is wins times 100 over wins plus losses, to one decimal. For example,
		// 3 wins and 1 loss give 300 / 4 = 75.0. With no decided quotes, WinPercent is left out
		// and no division happens.
		BigDecimal bdDecided = abdCounts[0].add(abdCounts[1]);
		if (BDMath.isPositive(bdDecided)) {
			hmData.put("WinPercent", BDMath.divide(abdCounts[0].multiply(new BigDecimal(100)), bdDecided, 1).toPlainString());
		}
		snap.setRawData(norian.xml.HashMap.getXML(hmData));
	}
}
