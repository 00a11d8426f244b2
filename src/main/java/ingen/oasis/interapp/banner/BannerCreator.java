/*
 * Creates one banner row per user that points the metric UI at a given metric. Each createByTile
 * overload takes the user list and metric parameters from a different source, builds the metric
 * URI "metric:<DBID>:<metricID>" and hands each user to newBanner. create skips the URI building
 * and location fallback and stores the values it is given.
 */
package ingen.oasis.interapp.banner;

import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.awi.enums.DisplayTileLocationOptions;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.creator.ITileCreatorModel;
import ingen.oasis.interapp.tile.editor.ITileEditorModel;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class BannerCreator {

    /**
     * Stored as each banner's class name, so the banner opens through this controller.
     */
    private static final String METRIC_UI_CONTROLLER_PATH = "ingen.oasis.core.metric.MetricUI";

    public static void createByTile(UserContext context, ITileCreatorModel model, METRIC metric) {
        for (UserId user : model.getTileUsers()) {
            // Example: DBID 3 and metric ID 42 give "metric:3:42"; the display location is
            // computed again for every user but comes out the same each time.
            newBanner(context, user.getId(), getDisplayLocation(model.getMetricParameters()), "metric:" + metric.getDBID() + ":" + metric.getMetricID());
        }
    }
    
    public static void createByTile(UserContext context, ITileEditorModel model, METRIC metric) {
        for (UserId user : model.getTileUsers()) {
            newBanner(context, user.getId(), getDisplayLocation(model.getMetricParameters()), "metric:" + metric.getDBID() + ":" + metric.getMetricID());
        }
    }
    
    public static void createByTile(UserContext context, METRIC metric, BaseMetricParameter parameters,
                                    List<UserId> alUsers) {
        
        for (UserId user : alUsers) {
            newBanner(context, user.getId(), getDisplayLocation(parameters), "metric:" + metric.getDBID() + ":" + metric.getMetricID());
        }
    }
    
    public static void create(UserContext context, String userId, String displayLocation, String metricUri) {
        newBanner(context, userId, displayLocation, metricUri);
    }
    
    /**
     * Failures are logged and swallowed, so one user's SQLException does not stop the loops in
     * createByTile from creating banners for the remaining users.
     */
    private static void newBanner(UserContext context, String userId, String displayLocation, String metricUri) {
        try {
            BANNER banner = new BANNER(context);
            // Both unit sizes are set to -1 before saving; the application field holds the display
            // location.
            banner.setUnitHeight(-1);
            banner.setUnitWidth(-1);
            banner.setUserID(userId);
            banner.setApplication(displayLocation);
            banner.setClassName(METRIC_UI_CONTROLLER_PATH);
            banner.setParameters(metricUri);
            banner.save(context.getAnyConnection());
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Falls back to the HOME page name when the parameters hold a blank location.
     */
    private static String getDisplayLocation(BaseMetricParameter metricParameters) {
        if(!NString.isBlank(metricParameters.getMetricDisplayLocation())) {
            return metricParameters.getMetricDisplayLocation();
        }
        return DisplayTileLocationOptions.HOME.getPageName();
    }
}
