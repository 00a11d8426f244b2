/*
 * Computes the Opportunity tile's snapshot. One aggregate query counts the undecided quotes and
 * sums their line amounts, limited to the configured sales accounts when any are given. The two
 * numbers are stored as XML raw data on the snapshot.
 */
package ingen.oasis.quotes.awi.tile.opportunity.metric;

import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.orders.awi.tile.TileParameters;
import ingen.oasis.orders.awi.tile.TileQuery;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import norian.util.NString;

/**
 * Opportunity tile: the quotes still undecided (open opportunities) for the sales accounts of the
 * salesAccountFilter calculation parameter, and their amount (quantity times net price of the
 * lines).
 */
public class OpportunityMetric extends BaseIMetric {

	public OpportunityMetric() {}

	@Override
	public String getMetricName() {
		return "Opportunity";
	}

	@Override
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception {
		List<Map<String, String>> alParameters = MetricUtil.getParameters(metric);
		// Only the first parameter map is read. Its filter string is split on semicolons into a
		// list, and a blank or missing filter leaves the list null.
		String strAccounts = alParameters == null ? null : alParameters.get(0).get(TileParameters.SALES_ACCOUNT_FILTER);
		List<String> alAccounts = NString.isBlank(strAccounts) ? null : NString.splitBySemiColonToList(strAccounts);

		// Unlike the BidBoard and Win / Loss tiles, this query has no date bound, so status
		// CalculateAs 'U' alone selects the quotes. A quote without lines is still counted, and
		// its null amount is skipped by SUM.
		Object[] aoRow = new TileQuery("SELECT COUNT(*), SUM(t.Amount) FROM (SELECT q.DBID, q.QuoteID, "
				+ " (SELECT SUM(l.Quantity * l.NetPrice) FROM CHSC_QUOTELINE l WHERE l.DBID = q.DBID AND l.QuoteID = q.QuoteID) AS Amount "
				+ " FROM CHSC_QUOTE q JOIN CHSC_QUOTE_STATUS st ON st.QuoteStatusID = q.Status")
			.add(" WHERE st.CalculateAs = 'U'")
			.addSalesAccounts("CHSC_QUOTESPLIT", "q", "QuoteID", alAccounts)
			.add(") t")
			.getRow(context.getAnyConnection());

		Map<String, String> hmData = new LinkedHashMap<>();
		hmData.put("QuoteCount", TileQuery.getNumber(aoRow, 0).toPlainString());
		hmData.put("QuoteAmount", TileQuery.getNumber(aoRow, 1).toPlainString());
		snap.setRawData(norian.xml.HashMap.getXML(hmData));
	}
}
