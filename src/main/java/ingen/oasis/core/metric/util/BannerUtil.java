/*
 * Creates, saves and looks up banner records that point at metrics. Each banner's parameter string
 * has the form "metric:<dbid>:<metricId>", and the two param-parsing methods read that same format
 * back. Creation methods build a fixed-size banner, and saving writes it and commits the context,
 * logging any SQLException instead of throwing. Lookups delegate to BANNER queries on the
 * context's connection, mostly copying results into new lists.
 */
package ingen.oasis.core.metric.util;

import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class BannerUtil
{
    /**
     * Class name stored on every banner created here, naming the UI controller that renders it.
     */
    private static final String METRIC_UI_CONTROLLER_PATH = "ingen.oasis.core.metric.MetricUI";

    /**
     * Targets the semicolon-delimited users from the metric parameters. Nothing is saved when
     * banner construction failed and returned null.
     */
    public static void createAndSaveNewBanner(BaseMetricParameter metricParameters, METRIC metric, UserContext context)
    {
        BANNER banner = getNewBanner(metricParameters, metric, context);
        if (banner != null)
        {
            saveBanner(banner, context);
        }
    }

    /**
     * Like the overload above, except the banner targets only the given userId.
     */
    public static void createAndSaveNewBanner(BaseMetricParameter metricParameters, METRIC metric, UserContext context, String userId)
    {
        BANNER banner = getNewBanner(metricParameters, metric, userId, context);
        if (banner != null)
        {
            saveBanner(banner, context);
        }
    }

    /**
     * Banners are 3 units high and 2 wide, and the user list comes from the parameters. A
     * SQLException is logged and yields null. The parameters and metric must be non-null.
     */
    public static BANNER getNewBanner(BaseMetricParameter metricParameters, METRIC metric, UserContext context)
    {
        try
        {
            BANNER banner = new BANNER(context);
            banner.setUnitHeight(3);
            banner.setUnitWidth(2);
            banner.setUserID(metricParameters.getUsersWithBannerSemiColonDelimited());
            banner.setApplication(metricParameters.getMetricDisplayLocation());
            banner.setClassName(METRIC_UI_CONTROLLER_PATH);
            banner.setParameters("metric:" + metric.getDBID() + ":" + metric.getMetricID());
            return banner;
        }
        catch (SQLException ex)
        {
            Debug.getInstance().log(ex);
        }
        return null;
    }

    /**
     * Differs from the overload above only in assigning the single userId instead of the
     * parameters' user list.
     */
    public static BANNER getNewBanner(BaseMetricParameter metricParameters, METRIC metric, String userId, UserContext context)
    {
        try
        {

            BANNER banner = new BANNER(context);
            banner.setUnitHeight(3);
            banner.setUnitWidth(2);
            banner.setUserID(userId);
            banner.setApplication(metricParameters.getMetricDisplayLocation());
            banner.setClassName(METRIC_UI_CONTROLLER_PATH);
            banner.setParameters("metric:" + metric.getDBID() + ":" + metric.getMetricID());
            return banner;
        }
        catch (SQLException ex)
        {
            Debug.getInstance().log(ex);
        }
        return null;
    }

    /**
     * Commits right after saving, so any other pending work on the context is committed too. A
     * SQLException is logged, not rethrown, so callers cannot tell that the save failed.
     */
    public static void saveBanner(BANNER banner, UserContext context)
    {
        try
        {
            banner.save(context.getAnyConnection());
            context.commit();
        }
        catch (SQLException ex)
        {
            Debug.getInstance().log(ex);
        }
    }

    public static List<BANNER> getCurrentUsersBannerForApplication(UserContext context, String application) throws SQLException
    {
        List<BANNER> banners = BANNER.getByCurrentUserForApplication(context, application);
        return banners;
    }

    public static List<BANNER> getBannersCurrentUserShouldSee(UserContext context)
    {
        return BANNER.getByUserId(context.getAnyConnection(), context.getUserID());
    }

    /**
     * Expects exactly three colon-separated tokens and returns the middle one; anything else gives
     * "". For example, "metric:X:7" gives "X".
     */
    public static String getDbIdFromBannerParam(String bannerParams)
    {
        String[] tokens = NString.splitByColon(bannerParams)  ;
        if (tokens.length == 3)
        {
            return tokens[1];
        }
        return "";
    }

    /**
     * Parses the third token as an int, so "metric:X:7" gives 7. A token count other than three
     * gives -1. A non-numeric third token throws NumberFormatException.
     */
    public static int getMetricIdFromBannerParam(String bannerParams)
    {
        String[] tokens = NString.splitByColon(bannerParams)  ;
        if (tokens.length == 3)
        {
            return Integer.parseInt(tokens[2]);
        }
        return -1;
    }

    /**
     * Produces the same format the getNewBanner methods store, so it can be used to query by
     * parameter. A null metric gives "".
     */
    public static String getMetricBannerParam(METRIC metric)
    {
        if (metric == null)
        {
            return "";
        }
        StringBuilder param = new StringBuilder("metric:");
        param.append(metric.getDBID()).append(":");
        param.append(metric.getMetricID());
        return param.toString();
    }

    /**
     * Makes one query per metric for the current user, keeping at most one banner per metric and
     * skipping metrics with none.
     */
    public static List<BANNER> getCurrentUsersBannersFromMetrics(UserContext context, List<METRIC> currentUsersMetrics)
    {
        List<BANNER> allBanners = new ArrayList<>();
        for (METRIC metric : currentUsersMetrics)
        {
            String bannerParam = getMetricBannerParam(metric);
            BANNER banner = BANNER.getBannerByParameterAndUserId(context.getAnyConnection(), bannerParam, context.getUserID());
            if (banner != null)
            {
                allBanners.add(banner);
            }
        }
        return allBanners;
    }

    public static List<BANNER> getUsersBannerForApplication(UserContext context, String userFilter, String application) throws SQLException
    {
        return BANNER.getByUserForApplication(context, application, userFilter);
    }

    /**
     * Same per-metric lookup as above, but for the user given by userFilter instead of the current
     * user.
     */
    public static List<BANNER> getUsersBannersFromMetrics(UserContext context, String userFilter, List<METRIC> metrics)
    {
        List<BANNER> allBanners = new ArrayList<>();
        for (METRIC metric : metrics)
        {
            String bannerParam = getMetricBannerParam(metric);
            BANNER banner = BANNER.getBannerByParameterAndUserId(context.getAnyConnection(), bannerParam, userFilter);
            if (banner != null)
            {
                allBanners.add(banner);
            }
        }
        return allBanners;
    }

    /**
     * Collects every user's banners for each metric, so one metric can contribute several entries.
     */
    public static List<BANNER> getBannersFromMetrics(UserContext context, List<METRIC> metrics)
    {
        List<BANNER> allBanners = new ArrayList<>();
        for (METRIC metric : metrics)
        {
            String bannerParam = getMetricBannerParam(metric);
            allBanners.addAll(BANNER.getAllBannerByParameter(context.getAnyConnection(), bannerParam));
        }
        return allBanners;
    }

    public static List<BANNER> getBannersFromMetric(UserContext context, METRIC metric)
    {
        List<BANNER> allBanners = new LinkedList<>();
        String bannerParam = getMetricBannerParam(metric);
        allBanners.addAll(BANNER.getAllBannerByParameter(context.getAnyConnection(), bannerParam));
        return allBanners;
    }

    /**
     * Copies the query result into a new LinkedList that the caller can modify.
     */
    public static List<BANNER> getUsersBanner(UserContext context, String userId)
    {
        List<BANNER> allBanners = new LinkedList<>();
        allBanners.addAll(BANNER.getByUserId(context.getAnyConnection(), userId));
        return allBanners;
    }

    public static List<BANNER> getBannersForApplication(UserContext context, String bannerLocation)
    {
        List<BANNER> allBanners = new LinkedList<>();
        allBanners.addAll(BANNER.getByApplication(context.getAnyConnection(), bannerLocation));
        return allBanners;
    }

    public static List<BANNER> getAllBanners( UserContext context)
    {
        List<BANNER> allBanners = new LinkedList<>();
        allBanners.addAll(BANNER.getAllBanners(context.getAnyConnection()));
        return allBanners;
    }
}
