/*
 * Supplies the customer-activity metric in two ways: a tile banner and snapshot result data.
 * getBannerUIFactory sends TILE requests to getTilePanel, which renders a JSP panel over the
 * metric's current snapshot, and sends every other banner type to the base class.
 * setSnapshotResultData stores the creator's result as XML in the snapshot. The creator comes from
 * getResultCreator, which builds it inside a transaction and caches it in a field.
 * setPreviousSnapShot has to be called before that first build, because the creator receives the
 * previous snapshot when it is constructed.
 */
package ingen.oasis.customers.awi.tile.customeractivity.metric;

import ingen.oasis.core.awi.IControlUIFactory;
import ingen.oasis.core.awi.Panel;
import ingen.oasis.core.banner.enums.BannerType;
import ingen.oasis.core.metric.BaseIMetric;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.customers.awi.tile.customeractivity.controlData.CustomerActivityControlData;
import ingen.oasis.customers.awi.tile.customeractivity.result.CustomerActivityResultCreator;
import ingen.oasis.customers.awi.tile.customeractivity.result.CustomerActivityResultData;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.Debug;

public class CustomerActivity extends BaseIMetric {
	/**
	 * Stays null until a construction in getResultCreator succeeds, and is reused after that.
	 */
	private CustomerActivityResultCreator resultCreator = null;
	
	public CustomerActivity() {}

	@Override
	public String getMetricName(){
		return "CustomerActivity";
	}
	
	@Override
	public IControlUIFactory getBannerUIFactory(BannerType bannerType) throws Exception
	{
		if (BannerType.TILE == bannerType)
		{
			return getTilePanel();
		}
		return super.getBannerUIFactory(bannerType);
	}

	/**
	 * Returns null when the metric has no current snapshot, so a TILE banner request can yield
	 * null.
	 */
	private IControlUIFactory getTilePanel() throws SQLException {
		Panel pnl = null;
		METRIC_SNAPSHOT snap = metric.getCurrentSnapshot(context);
		if (snap != null) {
			pnl = new Panel("/ingen/oasis/customers/awi/tile/customeractivity/CustomerActivity_AWI.jsp");
			pnl.setControlData(new CustomerActivityControlData(context, metric, snap), -1);
		}
		return pnl;
	}
	
	@Override
	public void setSnapshotResultData(METRIC_SNAPSHOT snap) throws Exception {
		CustomerActivityResultCreator resultCreator = getResultCreator();
		CustomerActivityResultData resultData = resultCreator.getCustomerActivityResultData();
		snap.setRawData(resultData.getXML());
	}
	
	public CustomerActivityResultCreator getResultCreator() {
		if (resultCreator == null) {
				// Exceptions are logged and swallowed, so the field stays null, this call returns
				// null, and a later call tries again; newContext is closed as soon as the
				// constructor returns.
				try(UserContext newContext = context.startTransaction()){
				resultCreator = new CustomerActivityResultCreator(newContext, metric, previousSnapShot);
				}catch(Exception ex){
					Debug.getInstance().log(ex);
				}
		}
		return resultCreator;
	}

	@Override
	public void setPreviousSnapShot(METRIC_SNAPSHOT snapshot) {
		previousSnapShot = snapshot;
	}

}
