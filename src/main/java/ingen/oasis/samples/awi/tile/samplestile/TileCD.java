/*
 * Serves values for the samples tile. getValue answers six total IDs by reading the "total"
 * attribute of the matching section of the snapshot's result XML and passes other IDs to
 * ControlData. The result data is parsed from the snapshot's raw XML on first use and then kept.
 * Metric parameters are likewise built once from the metric's calculation and full-view parameter
 * XML. getDetailViewUri joins the detail page name and the metric's URI.
 */
package ingen.oasis.samples.awi.tile.samplestile;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.samples.awi.tile.samplestile.parameter.SamplesParameters;

import istad.chs.UserContext;

import java.util.Map;

import norian.util.Debug;
import norian.xml.HashMap;
import norian.xml.doc.IXMLNode;

public class TileCD extends ControlData {
	/**
	 * Stays null if building fails, so the next getMetricParameters call tries again.
	 */
	private SamplesParameters metricParameter = null;
	/**
	 * Built on first use by getResultData and kept for this object's lifetime.
	 */
	private SamplesTileResultData resultData = null;
	private final String DETAIL_PAGE = "SamplesTileDetail";

	public TileCD() {
		super();
	}

	public TileCD(UserContext context, METRIC metric, METRIC_SNAPSHOT snap) {
		super(context, metric, snap);
	}

	/**
	 * Each total case starts at -1, so a missing result, a missing section or a caught exception
	 * ends up as 0. For example, no CheckedOutSamples node leaves -1, which is clamped to 0.
	 * Negative attribute values are clamped the same way.
	 */
	@Override
	public Object getValue(String id, int nRow) {
		switch (id) {
		case "totalCheckedOutSamples":
			int nTotalSamples = -1;
			try {
				if (null != getResultData()) {
					IXMLNode node = getResultData().getRootNode();
					if (null != node) {
						// Must match the section name written by
						// SamplesTileResultData.processCheckedOutSamples.
						IXMLNode samplesNode = node
								.getNodeAtPath("CheckedOutSamples");
						if (null != samplesNode) {
							nTotalSamples = samplesNode
									.getAttributeIntValue("total");
						}
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}

			if (nTotalSamples < 0) {
				nTotalSamples = 0;
			}

			return nTotalSamples;
		case "totalSamplesAvailable":
			// Reuses the variable declared in the first case, since all cases share the switch
			// block's scope, so it has to be reset to -1 here.
			nTotalSamples = -1;
			try {
				if (null != getResultData()) {
					IXMLNode node = getResultData().getRootNode();
					if (null != node) {
						IXMLNode samplesNode = node
								.getNodeAtPath("AvailableSamples");
						if (null != samplesNode) {
							nTotalSamples = samplesNode
									.getAttributeIntValue("total");
						}
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}

			if (nTotalSamples < 0) {
				nTotalSamples = 0;
			}

			return nTotalSamples;
		case "totalFactoryReturn":
			nTotalSamples = -1;
			try {
				if (null != getResultData()) {
					IXMLNode node = getResultData().getRootNode();
					if (null != node) {
						IXMLNode samplesNode = node
								.getNodeAtPath("FactoryReturnSamples");
						if (null != samplesNode) {
							nTotalSamples = samplesNode
									.getAttributeIntValue("total");
						}
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}

			if (nTotalSamples < 0) {
				nTotalSamples = 0;
			}

			return nTotalSamples;
		case "totalFactoryReturnThisWeek":
			nTotalSamples = -1;
			try {
				if (null != getResultData()) {
					IXMLNode node = getResultData().getRootNode();
					if (null != node) {
						IXMLNode samplesNode = node
								.getNodeAtPath("FactoryReturnSamplesWeek");
						if (null != samplesNode) {
							nTotalSamples = samplesNode
									.getAttributeIntValue("total");
						}
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}

			if (nTotalSamples < 0) {
				nTotalSamples = 0;
			}

			return nTotalSamples;
		case "totalReturn":
			nTotalSamples = -1;
			try {
				if (null != getResultData()) {
					IXMLNode node = getResultData().getRootNode();
					if (null != node) {
						IXMLNode samplesNode = node
								.getNodeAtPath("ReturnSamples");
						if (null != samplesNode) {
							nTotalSamples = samplesNode
									.getAttributeIntValue("total");
						}
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}

			if (nTotalSamples < 0) {
				nTotalSamples = 0;
			}

			return nTotalSamples;
		case "totalReturnThisWeek":
			nTotalSamples = -1;
			try {
				if (null != getResultData()) {
					IXMLNode node = getResultData().getRootNode();
					if (null != node) {
						IXMLNode samplesNode = node
								.getNodeAtPath("ReturnSamplesWeek");
						if (null != samplesNode) {
							nTotalSamples = samplesNode
									.getAttributeIntValue("total");
						}
					}
				}
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}

			if (nTotalSamples < 0) {
				nTotalSamples = 0;
			}

			return nTotalSamples;
		// Any other ID is handled by ControlData.
		default:
			return super.getValue(id, nRow);
		}
	}

	/**
	 * If either parameter XML fails to parse, the exception is logged and null is returned.
	 */
	public SamplesParameters getMetricParameters() {
		if (null == metricParameter) {
			Map<String, String> calculationParams = null;
			Map<String, String> fullViewParams = null;

			try {
				calculationParams = HashMap.getMapFromXml(metric
						.getCalculationParameters());
				fullViewParams = HashMap.getMapFromXml(metric
						.getFullViewParameters());

				metricParameter = new SamplesParameters(calculationParams,
						fullViewParams);
			} catch (Exception ex) {
				Debug.getInstance().log(ex);
			}
		}

		return metricParameter;
	}

	/**
	 * Produces "SamplesTileDetail:" followed by the metric's URI from URICreator.
	 */
	public String getDetailViewUri() {
		StringBuilder sb = new StringBuilder();
		sb.append(DETAIL_PAGE);
		sb.append(":").append(new URICreator(metric).getURI());
		return sb.toString();
	}

	private SamplesTileResultData getResultData() {
		if (null == resultData) {
			resultData = new SamplesTileResultData(this.getSnapShotRawData());
		}
		return resultData;
	}
}
