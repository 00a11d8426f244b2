package ingen.oasis.core.cleanup.process;

import ingen.oasis.batch.data.BATCH_CYCLE;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.cleanup.ICleanupProcess;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.BannerUtil;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

/**
 * Clean up any orphaned banners or metrics that have no working implementation
 * in the O4 application
 *
 */
public class TilesCleanup implements ICleanupProcess {

    //<editor-fold defaultstate="collapsed" desc="declare class variables">
    HashSet<METRIC> hsMetricsToDelete = null;
    HashSet<BANNER> hsBannersToDelete = null;
//</editor-fold>

    @Override
    public String getProcessName() {
        return "Tiles Cleanup";
    }

    @Override
    public boolean doCleanup(UserContext context) throws Exception {
        // This flag is never set, so doCleanup always returns false; CleanupJob ignores the value.
        boolean bComplete = false;

        int nMetricCount = 1;
        // The sets are created in hasWork; calling doCleanup first throws a NullPointerException.
        int nTotalMetrics = hsMetricsToDelete.size();
        Debug.getInstance().log("Total Metrics to delete: " + nTotalMetrics);
        if (hsMetricsToDelete.isEmpty() == false) {
            for (METRIC metric : hsMetricsToDelete) {
                try {
                    Debug.getInstance().log("Deleting metric: " + metric.getDisplayName()
                            + " MetricID: " + metric.getMetricID()
                            + " DBID: " + metric.getDBID()
                            + " DisplayName: " + metric.getDisplayName()
                            + " ClassName: " + metric.getClassName()
                            + " --- " + nMetricCount + " of " + nTotalMetrics + " --- ");
                    // Delete assoicated batch jobs, cycles, etc with this Metric
                    deleteMetricBatchJob(context, metric);

                    // Delete the Metric object
                    metric.delete(context.getAnyConnection());
                    // One commit per metric, so a failure rolls back only the delete in progress
                    // and the loop goes on.
                    context.commit();
                } catch (Exception ex) {
                    Debug.getInstance().log("Error occured while deleting metric");
                    Debug.getInstance().log(ex);
                }

                nMetricCount++;
            }
        }

        int nBannerCount = 1;
        int nTotalBanners = hsBannersToDelete.size();
        Debug.getInstance().log("Total Banners to delete: " + nTotalBanners);
        if (hsBannersToDelete.isEmpty() == false) {
            for (BANNER banner : hsBannersToDelete) {
                try {
                    Debug.getInstance().log("Deleting banner for UserID: " + banner.getUserID()
                            + " BannerID: " + banner.getBannerID()
                            + " DBID: " + banner.getDBID()
                            + " MetricID: " + banner.getParameters()
                            + " --- " + nBannerCount + " of " + nTotalBanners + " --- ");
                    // Delete Banner Object
                    banner.delete(context.getAnyConnection());
                    // Banners are committed one at a time for the same reason as metrics.
                    context.commit();
                } catch (Exception ex) {
                    Debug.getInstance().log("Error occured while deleting banner");
                    Debug.getInstance().log(ex);
                }

                nBannerCount++;
            }
        }

        return bComplete;
    }

    /**
     * Return a list of full class names of things to delete
     */
    private String[] getDepricatedTiles() {

        // Metrics are matched by exact full class name; a renamed or moved class is no longer
        // caught by this list.
        return new String[]{
            "ingen.oasis.reports.pipeline.tile.Metric",
            "ingen.oasis.customers.awi.tile.customeractivity.metric.CustomerActivity",
            // HLIScoreCard
            "ingen.oasis.tile.hliscorecard.metric.HLIScoreCardMetric"
        };
    }

    private boolean isDeprecatedTile(METRIC metric) {
        for (String strDepricated : getDepricatedTiles()) {
            // A metric with a null class name only matches if NString.equals treats null as equal,
            // and no entry here is null.
            if (NString.equals(strDepricated, metric.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if the metric is orphaned. It will be orphaned if no user has a Tile for it.
     * 
     * @param context User Context
     * @param metric Metric to check if orphaned
     * @return True if orphaned. False otherwise.
     */
    private boolean isOrphanedMetric(UserContext context, METRIC metric) {

        // A metric with no banners at all counts as orphaned and is deleted along with its batch
        // jobs.
        final List<BANNER> alBanners = BannerUtil.getBannersFromMetric(context, metric);

        return alBanners.isEmpty();
    }

    /**
     * Check if the banner does not have a metric associated to it. The metric
     * captured in the banner param should a metric ID that exist.
     *
     * @return True if the metric associated to it was not found.
     */
    private boolean isOrphanedBanner(UserContext context, BANNER banner) throws SQLException {

        final int metricID = BannerUtil.getMetricIdFromBannerParam(banner.getParameters());
        final String dbId = BannerUtil.getDbIdFromBannerParam(banner.getParameters());

        // A metric id of -1 or a blank database id means the parameters could not be parsed, and
        // such a banner is treated as orphaned and deleted.
        if (metricID != -1 && !NString.blank(dbId)) {
            METRIC metric = METRIC.getMetric(context.getAnyConnection(), dbId, metricID);

            return metric == null;
        }

        return true;
    }

    @Override
    public boolean hasWork(UserContext context) throws Exception {
        boolean bHasWork = false;
        // Both sets are rebuilt on every check, so results from an earlier call are never reused.
        hsMetricsToDelete = new HashSet<METRIC>();
        hsBannersToDelete = new HashSet<BANNER>();

        Debug.getInstance().log("Fetching depricated metrics");
        try {
            // If fetching metrics fails partway, metrics already found stay in the set and the
            // banner check still runs.
            ArrayList<METRIC> alMetrics = METRIC.getAllMetrics(context.getAnyConnection());
            for (METRIC metric : alMetrics) {
                // Is this a depricated metric?
                if (isDeprecatedTile(metric)) {
                    hsMetricsToDelete.add(metric);
                    bHasWork = true;
                } // Is this an orphaned metric?
                else if (isOrphanedMetric(context, metric)) {
                    hsMetricsToDelete.add(metric);
                    bHasWork = true;
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log("Error occured while fetching metrics");
            Debug.getInstance().log(ex);
        }

        //<editor-fold defaultstate="collapsed" desc="Mark Orphaned User Banner Corrupted">
        Debug.getInstance().log("Fetching orphaned banners");
        try {
            // Banners are checked against the metric table before any deletes happen, so banners
            // of metrics deleted in this same run are only found on the next run.
            List<BANNER> alBanners = BANNER.getAllBanners(context.getAnyConnection());
            for (BANNER banner : alBanners) {
                // Is this an orphaned banner?
                if (isOrphanedBanner(context, banner)) {
                    hsBannersToDelete.add(banner);
                    bHasWork = true;
                }
            }
        } catch (Exception ex) {
            Debug.getInstance().log("Error occured while fetching banners");
            Debug.getInstance().log(ex);
        }
        //</editor-fold>

        return bHasWork;
    }

    /**
     * Delete the batch job associated with the metric
     *
     * @param context User Context
     * @param metric Metric to get the batch job from to delete
     */
    private void deleteMetricBatchJob(UserContext context, METRIC metric) throws SQLException {
        BATCH_JOB[] jobs = BATCH_JOB.getAllBatchByMetricIdAndDbId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());

        // A null array means there is nothing to delete; an empty array just logs a total of zero.
        if (jobs != null) {
            Debug.getInstance().log("Deleting Batch Jobs for Metric");
            int nTotalBatch = jobs.length;
            Debug.getInstance().log("Total Batch Jobs to delete: " + nTotalBatch);

            int nBatchCount = 1;
            for (BATCH_JOB job : jobs) {

                Debug.getInstance().log("Deleting Batch Job: " + metric.getDisplayName()
                        + " JobName: " + job.getJobName()
                        + " State: " + job.getCurrentState()
                        + " --- " + nBatchCount + " of " + nTotalBatch + " --- ");

                // Delete the cycles first
                BATCH_CYCLE.deleteJobCycleByBatchJobName(context, job.getJobName());

                // Now delete the actual JOB
                job.delete(context.getAnyConnection());

                nBatchCount++;
            }
        }
    }
}
