/*
 * Deletes a metric tile and the records that depend on it. process resolves the metric from the
 * "metricuri" query parameter. When it is found, deleteTile runs inside one transaction: it
 * removes banners whose parameter string names the metric, then the metric's snapshots, then its
 * batch job and job cycles, then the metric row, and finally commits. The reply is a JSON object
 * with a "Deleted" flag, which is false when no metric resolves or any step throws. The metric and
 * context fields are set on each call and read by the helper methods, so the instance carries
 * request state.
 */
package ingen.oasis.core.reportTile.awi.api;

import ingen.oasis.batch.data.BATCH_CYCLE;
import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.banner.BANNER;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.interapp.objects.URIToObject;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;

public class DeleteTile implements IProcessAPI {
    private final String METRIC_URI_KEY = "metricuri";
    /**
     * Acts only as a prefix template: it is copied for each banner parameter and never appended to
     * directly.
     */
    private StringBuilder bannerParameter = new StringBuilder("metric:");
    private METRIC metric = null;
    private UserContext context = null;


    public DeleteTile() {
    }

    @Override
    public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
        JObject jo = new JObject();
        boolean bDeleted = false;
        // This must be assigned before deleteTile, because every delete helper reads the metric
        // field.
        metric = getMetric(ctx);
        if (metric != null) {
            context = ctx.getUserContext();
            bDeleted = deleteTile(context);
        }
        jo.set("Deleted", bDeleted);
        return jo;
    }

    private METRIC getMetric(APIContext ctx) throws SQLException {
        String metricUri = getMetricUri(ctx);
        URIToObject obj = new URIToObject(metricUri);
        METRIC metric = (METRIC) obj.getFirstTransactionDBO(ctx.getUserContext());
        return metric;
    }

    private String getMetricUri(APIContext ctx) {
        return getQueryParam(ctx, METRIC_URI_KEY);
    }

    private String getQueryParam(APIContext ctx, String param) {
        return Internet.url_decode(ctx.getQueryStringParsed().getValue(param));
    }

    /**
     * Builds "metric:<dbid>:<metricid>"; for example, a DBID of 3 and a metric ID of 17 give
     * "metric:3:17".
     */
    private StringBuilder getBannerParameterUri() {
        StringBuilder bannerParam = new StringBuilder(bannerParameter.toString());
        bannerParam.append(metric.getDBID());
        bannerParam.append(":");
        bannerParam.append(metric.getMetricID());
        return bannerParam;
    }

    private boolean deleteTile(UserContext context) {
        // Commit is reached only if all four steps succeed. Any exception skips the commit, is
        // logged, and makes the method return false, while try-with-resources closes the
        // transaction.
        try (UserContext contextT = context.startTransaction()) {
            StringBuilder bannerParameter = getBannerParameterUri();
            // Dependent rows are removed in the numbered order, and the metric row itself goes
            // last.
            deleteBannersByParameterString(contextT, bannerParameter.toString());//1
            deleteMetricSnapshotByMetricDbIdAndId(contextT);//2
            deleteMetricBatchJob(contextT);//3
            deleteMetricByMetricId(contextT);//4
            commitDbChanges(contextT);
            return true;
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        return false;
    }

    private void commitDbChanges(UserContext context) throws SQLException {
        context.commit();
    }

    private void deleteMetricBatchJob(UserContext context) throws SQLException {
        BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
        // When the metric has no batch job, both the cycle delete and the job delete are skipped
        // without error.
        if (job != null) {
            // Cycles are located through the job's name, so they are deleted before the job row
            // that supplies that name.
            BATCH_CYCLE.deleteJobCycleByBatchJobName(context, job.getJobName());
            BATCH_JOB.deleteByMetricDbIdAndId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
        }
    }

    private void deleteMetricSnapshotByMetricDbIdAndId(UserContext context) {
        // A failure here is logged and swallowed, unlike the other steps, so the deletion still
        // continues and can commit.
        try {
            METRIC_SNAPSHOT.deleteMetricSnapshotByMetricDBIdAndID(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
        } catch (SQLException ex) {
            Debug.getInstance();
            Debug.getInstance().log(ex);
        }
    }

    private void deleteMetricByMetricId(UserContext context) {
        METRIC.deleteByDbIdAndId(context.getAnyConnection(), metric.getDBID(), metric.getMetricID());
    }

    private void deleteBannersByParameterString(UserContext context, String bannerParameter) throws SQLException {
        BANNER.deleteByBannerParameters(context.getAnyConnection(), bannerParameter);
    }


    /**
     * Returns the old ids that were not already in newIds. As a side effect, every old id is added
     * to newIds. For example, old {a,b} and new {b,c} return {a} and leave newIds as {a,b,c}.
     */
    protected Set<String> getDeletedIds(Set<String> oldIds, Set<String> newIds) {
        Set<String> deletedIds = new HashSet<String>();
        for (String oldUserId : oldIds) {
            if (newIds.add(oldUserId)) {
                deletedIds.add(oldUserId);
            }
        }
        return deletedIds;
    }

}
