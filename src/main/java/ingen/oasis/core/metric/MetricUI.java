/*
 * Builds the Swing or web view of a metric named by a URI, as a tile or other banner type.
 * setValues resolves the metric and stores the banner type; each component getter then
 * instantiates the metric's implementation class by reflection, may queue a background
 * recalculation, and picks a UI factory. A tile with no current snapshot gets a loading panel;
 * otherwise an IMetric implementation supplies its own factory, and an ITile gets a tile view or a
 * tile editor. Failures are logged, and the getter returns null.
 */
package ingen.oasis.core.metric;

import ingen.oasis.core.awi.BackgroundTask;
import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.editor.TileEditorComponent;
import ingen.oasis.core.metric.editor2.ControlMainTileEditorData2;
import ingen.oasis.interapp.banner.IBanner;
import ingen.oasis.interapp.metric.IMetric;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.ITile;

import istad.chs.UserContext;
import istad.util.Debug;

import java.awt.Component;
import java.sql.SQLException;

import norian.util.NString;

public class MetricUI implements IBanner {
	/**
	 * Values of the USE_TILE_THREADS preference; its default is "N", so background recalculation
	 * happens only when it is set to "Y".
	 */
	private static final String RUN_METRIC_THREAD = "Y";
	private static final String DONT_RUN_METRIC_THREAD = "N";
	UserContext context;
	METRIC metric;
	int nWidth, nHeight;
	private BannerType bannerType;

	@Override
	public void setValues(UserContext context, String metricUi, BannerType type) throws Exception {
		this.context = context;
		setMetric(metricUi, context);
		bannerType = type;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	/**
	 * Returns null when the class name is blank; the recalculation is queued before the class
	 * loads, so it can be queued even if loading or instantiation then fails. newInstance needs a
	 * public no-argument constructor.
	 */
	private Object getMetricImplAndQueueCalcUpdate() throws Exception {
		if (doesMetricHaveAClassName()) {
			if (context.getGlobalPreferences(null).get("USE_TILE_THREADS", DONT_RUN_METRIC_THREAD).equals(RUN_METRIC_THREAD)) {
				queueMetricCalculationUpdate();
			}
			Class metricClass = getClass().getClassLoader().loadClass(metric.getClassName());
			return metricClass.newInstance();
		}
		return null;
	}

	private void queueMetricCalculationUpdate() throws Exception {
		if (isMetricCalcParamsOrSnapShotStale()) {
			startBackgroundMetricCalculation();
		}
	}

	private void startBackgroundMetricCalculation() throws Exception {
		// Hands a Metric_thread to BackgroundTask instead of running it on the calling thread, as
		// MetricJob does.
		BackgroundTask.getInstance().addTask(context, new Metric_thread(metric));
	}

	private boolean doesMetricHaveAClassName() {
		return metric != null && !NString.isBlank(metric.getClassName());
	}

	/**
	 * Stale means no current snapshot or an out-of-date one; an SQLException is logged and counts
	 * as not stale, so nothing is queued.
	 */
	private boolean isMetricCalcParamsOrSnapShotStale() {
		try {
			METRIC_SNAPSHOT snap = metric.getCurrentSnapshot(context);
			return snap == null || snap.isOutOfDate(context, metric);
		} catch (SQLException ex) {
			Debug.log(ex);
		}
		return false;
	}

	// ==============================================
	// SWING
	// ==============================================
	@Override
	public Component getSwingComponent() {
		Component cmp = null;
		if (metric != null) {
			try {
				Object metricImpl = getMetricImplAndQueueCalcUpdate();
				if (metricImpl != null) {
					IControlUIFactory panel = getIControlUiFactory(metricImpl);
					if (panel != null) {
						Component cmpT = panel.getSwingComponent();
						// The factory's component must implement IControlSwing; otherwise the cast
						// throws, the exception is logged below, and null is returned.
						IControlSwing ctrl = (IControlSwing) cmpT;
						ctrl.setValues(null, context);
						cmp = cmpT;
					}
				}
			} catch (Exception ex) {
				norian.util.Debug.getInstance().log(ex);
			}
		}
		return cmp;
	}

	private IControlUIFactory getIControlUiFactory(Object metricImpl) throws Exception {
		// Checked before the implementation type, so a tile without a snapshot shows the loading
		// panel even for IMetric implementations; other banner types skip this check.
		if (metric.getCurrentSnapshot(context) == null && bannerType == BannerType.TILE) {
			return getLoadingTileView(metric);
		}

		if (metricImpl instanceof IMetric) {
			IMetric metricCreator = (IMetric) metricImpl;
			metricCreator.setValues(context, metric);
			return metricCreator.getBannerUIFactory(bannerType);
		}

		if (metricImpl instanceof ITile) {
			// Non-tile banner types get the tile editor instead.
			if (bannerType == BannerType.TILE) {
				return getTileView((ITile) metricImpl);
			}
			return getTileEditorView((ITile) metricImpl);
		}
		return null;
	}

	private IControlUIFactory getTileView(ITile tile) throws SQLException {
		// Points the panel at the tile's view page and gives it the metric's URI.
		Panel panel = new Panel(tile.getTileViewPath());
		panel.setUri(new URICreator(metric).getURI());
		return panel;
	}

	// ==============================================
	// NWW
	// ==============================================
	@Override
	public norian.web.widgets.Component getNWWComponent() {
		norian.web.widgets.Component cmp = null;
		if (metric != null) {
			try {
				Object metricImpl = getMetricImplAndQueueCalcUpdate();
				if (metricImpl != null) {
					IControlUIFactory panel = getIControlUiFactory(metricImpl);
					if (panel != null) {
						norian.web.widgets.Component cmpT = panel.getNWWComponent();
						// As in the Swing path, a component that is not an IControlNWW makes the
						// cast throw, and null is returned.
						IControlNWW ctrl = (IControlNWW) cmpT;
						ctrl.setValues(null, null, context);
						cmp = cmpT;
					}
				}
			} catch (Exception ex) {
				norian.util.Debug.getInstance().log(ex);
			}
		}
		return cmp;
	}

	private void setMetric(String metricUi, UserContext userContext) throws SQLException {
		// The first object the URI resolves to is cast to METRIC, so a URI naming another type
		// makes setValues throw.
		metric = (METRIC) new URIToObject(metricUi).getFirstTransactionDBO(userContext);
	}

	// ==============================================
	// TILE EDITOR
	// ==============================================
	private IControlUIFactory getTileEditorView(ITile iTile) {
		TileEditorComponent pnl = new TileEditorComponent("/ingen/oasis/core/metric/editor/TileEditorContent_AWI.jsp", context, metric);
		pnl.setControlData(new ControlMainTileEditorData2(context, metric), -1);
		return pnl;
	}

	// ==============================================
	// LOADING TILE PANEL
	// ==============================================
	private IControlUIFactory getLoadingTileView(METRIC metric) {
		// Instantiates the implementation class again only to choose control data: IMetric gets
		// ControlMainTileEditorData, ITile gets ControlMainTileEditorData2, and anything else
		// leaves the panel without control data.
		Object metricImpl = getMetricImplClass(metric);
		Panel pnl = new Panel("/ingen/oasis/core/reportTile/container/NoTileSnapShot.jsp");
		if (metricImpl instanceof IMetric) {
			pnl.setControlData(new ControlMainTileEditorData(context, metric), -1);
		} else if (metricImpl instanceof ITile) {
			pnl.setControlData(new ControlMainTileEditorData2(context, metric), -1);
		}
		return pnl;
	}

	/**
	 * Returns null when the metric is null or the class cannot be loaded or instantiated, after
	 * logging the error.
	 */
	private Object getMetricImplClass(METRIC metric) {
		if (metric != null) {
			try {
				Class metricClass = getClass().getClassLoader().loadClass(metric.getClassName());
				return metricClass.newInstance();
			} catch (Exception ex) {
				norian.util.Debug.getInstance().log(ex);
			}
		}
		return null;
	}
}
