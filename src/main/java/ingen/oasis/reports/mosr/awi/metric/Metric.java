package ingen.oasis.reports.mosr.awi.metric;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.reports.mosr.awi.Element;
import ingen.oasis.reports.mosr.awi.Generator;
import ingen.oasis.reports.mosr.awi.Generator_Factory;
import ingen.oasis.reports.mosr.awi.ReportParameters;
import ingen.oasis.reports.mosr.awi.TableData;

import istad.chs.UserContext;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import norian.util.Debug;

/**
 * MOSR tile saved by SaveMetricDialog: the report of the saved parameters is run and the grand
 * total of its chosen MetricValue (a "Show..." option, ShowSales when none) is the snapshot.
 */
public class Metric extends BaseIMetric
	{
	public Metric()
		{
		}

	@Override
	public String getMetricName()
		{
		return "MOSR";
		}

	/**
	 * Writes MetricValue, Value (the plain amount) and Text (as the report cell shows it).
	 */
	@Override
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception
		{
		ReportParameters rp = new ReportParameters(context);
		rp.setStoredXML(metric.getParameters());
		// MetricValue is a report option name such as "ShowSales".
		String strMetricValue = rp.get("MetricValue", "ShowSales");
		// The chosen value is shown, whatever the saved report showed.
		rp.set(strMetricValue, "Y");

		Generator gen = Generator_Factory.getInstance().getGenerator(context, rp);
		TableData data = gen.update(rp);
		Element e = data.getGrandTotal();
		// A report without rows has no grand total; its value is zero.
		if (e == null)
			e = new Element(data);

		Map<String, String> hmData = new HashMap<>();
		hmData.put("MetricValue", strMetricValue);
		// Value is the plain amount without trailing zeros: 1234.500 gives "1234.5" and 1000 gives
		// "1000", not "1E+3". A missing amount is stored as "0".
		BigDecimal bdValue = e.get(strMetricValue);
		hmData.put("Value", bdValue == null ? "0" : bdValue.stripTrailingZeros().toPlainString());
		// The first four characters ("Show") are dropped to get the value name: "ShowSales" gives
		// "Sales".
		hmData.put("Text", "" + e.getValue(strMetricValue.substring("Show".length()), 0));
		// These keys are what TileData reads back by name.
		snap.setRawData(norian.xml.HashMap.getXML(hmData));
		}

	@Override
	public IControlUIFactory getBannerUIFactory(BannerType bannerType) throws Exception
		{
		// Only a tile with a current snapshot gets this panel. Other banners, or a metric with no
		// snapshot yet, use the base UI.
		if (BannerType.TILE == bannerType)
			{
			METRIC_SNAPSHOT snap = metric.getCurrentSnapshot(context);
			if (snap != null)
				{
				Panel pnl = new Panel("/ingen/oasis/reports/mosr/awi/metric/Metric_AWI.jsp");
				pnl.setControlData(new TileData(context, metric, snap), -1);
				return pnl;
				}
			}
		return super.getBannerUIFactory(bannerType);
		}

	/**
	 * The tile's values: those of the snapshot's result data, then the metric's own (displayName).
	 */
	static class TileData extends ControlData
		{
		Map<String, String> hmResult;

		TileData(UserContext context, METRIC metric, METRIC_SNAPSHOT snap)
			{
			super(context, metric, snap);
			}

		@Override
		public Object getValue(String name, int nRow)
			{
			// The raw data is parsed once and kept. No raw data, or a failed parse (which is
			// logged), leaves names that are not in the map to fall through to the base values.
			if (hmResult == null)
				{
				hmResult = new HashMap<>();
				String strXML = getSnapShotRawData();
				try
					{
					if (strXML != null)
						norian.xml.HashMap.getXML(hmResult, strXML);
					}
				catch (Exception ex)
					{
					Debug.getInstance().log(ex);
					}
				}
			// A key from the snapshot hides the base value of the same name.
			if (hmResult.containsKey(name))
				return hmResult.get(name);
			return super.getValue(name, nRow);
			}
		}
	}
