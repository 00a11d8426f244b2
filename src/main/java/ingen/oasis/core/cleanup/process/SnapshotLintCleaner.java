package ingen.oasis.core.cleanup.process;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.cleanup.ICleanupProcess;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;

import istad.chs.UserContext;

import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.List;

import norian.util.Debug;
import norian.util.Styles;

/**
 * This cleaner cleans 2 things.
 *
 * First, metrics without a batch job are deleted, and for the remaining
 * metrics the snapshots are thinned out so that only the active snapshot and
 * one snapshot per earlier month are kept.
 *
 * Second, snapshots whose metric no longer exists (orphaned data) are deleted.
 *
 */
public class SnapshotLintCleaner implements ICleanupProcess {

    @Override
    public String getProcessName() {
        return "Snapshot Lint Cleaner";
    }

    @Override
    public boolean doCleanup(UserContext context) throws Exception {
        // Errors are only logged and true is always returned, so a failure in cleanMetrics also
        // skips cleanLint.
        try {
            cleanMetrics(context);
            cleanLint(context);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }

        return true;
    }

    public void cleanLint(UserContext context) throws Exception {
        try (Statement stmt = context.getAnyConnection().createStatement()) {
            // Removes snapshots with no matching metric row by DBID and MetricID; running it after
            // cleanMetrics also clears snapshots of metrics deleted just before.
            stmt.execute(""
                    + "DELETE FROM METRIC_SNAPSHOT\n"
                    + "WHERE (SELECT COUNT(*)\n"
                    + "  FROM METRIC\n"
                    + "  WHERE METRIC.DBID = METRIC_SNAPSHOT.DBID\n"
                    + "  AND METRIC.MetricID = METRIC_SNAPSHOT.MetricID\n"
                    + ") = 0");
        }

        context.commit();
    }

    public void cleanMetrics(UserContext context) throws Exception {
        // Snapshots are grouped by the month of their update date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

        // Metrics without a batch job are no longer active, get rid of them
        for (METRIC m : METRIC.getAllMetrics(context.getAnyConnection())) {
            BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(context.getAnyConnection(), m.getDBID(), m.getMetricID());
            if (job == null) {
                Debug.getInstance().log("DELETE METRIC: " + m.getDisplayName());
                m.delete(context.getAnyConnection());
            } else {
                Debug.getInstance().log("Active Metric: " + m.getDisplayName() + " - job name: " + job.getJobName());

                List<METRIC_SNAPSHOT> al = METRIC_SNAPSHOT.getSnapshotsForMetricReverseOrder(context.getAnyConnection(), m.getDBID(), m.getMetricID());
                // The metric's last snapshot is the first one kept; snapshots are walked newest
                // first.
                int nActiveSnapshot = m.getLastSnapshot();

                // Keep one snapshot per month. This can all be accomplished by the update date
                String strLastDate = null;

                for (METRIC_SNAPSHOT s : al) {
                    String strThisDate = sdf.format(s.getUpdateDate());
                    // At the first snapshot of an older month than the last kept one, that
                    // snapshot becomes the keeper. Example: active 10 in March, 9 and 8 in March,
                    // 7 and 6 in February keeps 10 and 7 and deletes 9, 8 and 6. Snapshots newer
                    // than the active one within its month are deleted.
                    if (strLastDate != null && strLastDate.equals(strThisDate) == false) {
                        nActiveSnapshot = s.getSequenceID();
                    }

                    if (s.getSequenceID() != nActiveSnapshot) {
                        System.out.println("   Remove snapshot: " + s.getSequenceID() + ", " + s.getSnapshotType() + ", " + Styles.getInstance().DFormat(s.getUpdateDate()));
                        s.delete(context.getAnyConnection());
                    } else {
                        System.out.println("   Keeping snapshot: " + s.getSequenceID() + ", " + s.getSnapshotType() + ", " + Styles.getInstance().DFormat(s.getUpdateDate()));
                        strLastDate = strThisDate;
                    }
                }
            }
            // Commits after each metric, so work on earlier metrics survives a later failure.
            context.commit();
        }
    }

    @Override
    public boolean hasWork(UserContext context) throws Exception {
        // Always reports work, so cleanup runs on every job run.
        return true;
    }
}
