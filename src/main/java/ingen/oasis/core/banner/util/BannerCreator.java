package ingen.oasis.core.banner.util;

import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;

import istad.chs.UserContext;
import istad.util.Debug;

import java.sql.SQLException;

/**
 * Utility class for dealing with creating New Banners
 *
 */
public class BannerCreator {

    protected final String METRIC_UI_CONTROLLER_PATH = "ingen.oasis.core.metric.MetricUI";

    private final BaseMetricParameter metricParameter;
    private final METRIC metric;
    private final UserContext context;

    /**
     * Constructor for Creating New Banners
     *
     * @param metricParameter Metric Parameter to get the necessary information from
     * @param metric Metric to be used for creating the new banner
     * @param context User Context
     */
    public BannerCreator(BaseMetricParameter metricParameter, METRIC metric, UserContext context) {
        this.metricParameter = metricParameter;
        this.metric = metric;
        this.context = context;
    }

    /**
     * Main operation method for creating and saving a new banner
     */
    public void createAndSaveNewBanner(String userId) {
        // A null banner means construction already failed and was logged, so nothing is saved and
        // the caller gets no signal either way.
        BANNER banner = getNewBanner(userId);
        if (banner != null)
            saveBanner(banner);
    }

    /**
     * Helper for creating new Banner
     * @return New Banner with values
     */
    private BANNER getNewBanner(String userId) {
        try {
            BANNER banner = new BANNER(context);
            // Every new banner gets a fixed tile size of 3 units high by 2 wide.
            banner.setUnitHeight(3);
            banner.setUnitWidth(2);
            banner.setUserID(userId);
            banner.setApplication(metricParameter.getMetricDisplayLocation());
            banner.setClassName(METRIC_UI_CONTROLLER_PATH);
            // The parameter string has the form "metric:<DBID>:<MetricID>", for example
            // "metric:main:42"; it is the string the banner parameter parsers read the database id
            // and metric id back from.
            banner.setParameters("metric:" + metric.getDBID() + ":" + metric.getMetricID());
            return banner;
        } catch (SQLException ex) {
            Debug.log(ex);
            return null;
        }
    }

    /**
     * Save the banner to the database
     *
     * @param banner Banner to be saved
     */
    private void saveBanner(BANNER banner) {
        try {
            // The save only lasts once the context commits; a failure in either step is logged and
            // swallowed.
            banner.save(context.getAnyConnection());
            context.commit();
        } catch (SQLException ex) {
            norian.util.Debug.getInstance().log(ex);
        }
    }
}
