/*
 * Manages the recurring batch job that runs MetricJob for one metric. The job is found by metric
 * and database id and is named from the metric id and display name. Its parameter string is
 * "<DBID>:<MetricID>", and it runs on the default database that TileJobSetting stores. Errors are
 * logged rather than thrown, so callers get no sign of failure.
 */
package ingen.oasis.interapp.tile.batchjob;

import ingen.oasis.batch.data.BATCH_JOB;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.MetricJob;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.interapp.jobs.BatchJobSubmitter;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.Debug;
import norian.util.NString;

public class MetricBatchJobEditor {

    /**
     * Submits a job that repeats every cycles.getMinutes() minutes, for example 1440 for DAILY.
     */
    public static void create(UserContext context, METRIC metric, BatchJobCycles cycles){
        try {
            String strDefaultDB = TileJobSetting.getDefaultDatabase(context);
            BatchJobSubmitter.getInstance().submitForEveryNMinutes(context,getBatchJobName(metric), MetricJob.class.getName(),MetricBatchJobEditor.getParameters(metric),cycles.getMinutes(),strDefaultDB);
        } catch(Exception ex){
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Builds "Metric_<id>_<display name>", trims the ends, turns spaces into underscores, then
     * drops the listed punctuation. Metric 42 named "Sales (EU)" gives "Metric_42_Sales_(EU)" and
     * then "Metric_42_Sales_EU". Underscores, hyphens and dots are kept.
     */
    public static String getBatchJobName(METRIC metric) {
        String displayName = MetricUtil.getDisplayName(metric);

        StringBuilder builder = new StringBuilder();
        builder.append("Metric_")
                .append(metric.getMetricID())
                .append("_")
                .append(displayName);
        final String jobName = builder.toString().trim().replace(' ', '_');
        final String noSpecialChars = NString.removeChars(jobName, "`~!@#$%^&*()+={}[]|\\;:'\"<>?,/");


        return noSpecialChars;
    }

    private static String getParameters(METRIC metric) {
        StringBuilder builder = new StringBuilder();
        builder.append(metric.getDBID());
        builder.append(":");
        builder.append(metric.getMetricID());
        return builder.toString();
    }

    /**
     * With no job for the metric, a DAILY one is created. Otherwise the existing job's state is
     * set to "Never Run" and saved, without a commit here.
     */
    public static void restartBatchJob(UserContext context, METRIC metric) {
        try {
           BATCH_JOB metricBatchJob =  BATCH_JOB.getBatchByMetricIdAndDbId(context.getAnyConnection(),metric.getDBID(),metric.getMetricID());
           if(metricBatchJob == null){
               MetricBatchJobEditor.create(context,metric,BatchJobCycles.DAILY);
           } else {
                metricBatchJob.setCurrentState("Never Run");
                metricBatchJob.save(context.getAnyConnection());
           }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Same state reset as restartBatchJob, but it commits the context afterwards. A null context
     * or metric does nothing, and only SQLException is caught and logged.
     */
    public boolean updateStateToRunInstantly(UserContext context,METRIC metric){

        if(context != null && metric != null){
            try {
                BATCH_JOB job = BATCH_JOB.getBatchByMetricIdAndDbId(context.getAnyConnection(),metric.getDBID(),metric.getMetricID());
                if( job != null ){
                    job.setCurrentState("Never Run");
                    job.save(context.getAnyConnection());
                    context.commit();
                }
            } catch(SQLException ex){
                Debug.getInstance().log(ex);
            }
        }
        return false;
    }
}
