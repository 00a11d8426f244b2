/*
 * Updates an existing METRIC from new parameter values and can clear its snapshot history. It
 * leaves the tile view parameters, class name and snapshot settings unchanged. A save failure is
 * logged, not thrown.
 */
package ingen.oasis.interapp.metric;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.DateUtil;
import norian.util.Debug;

public class MetricEditor {

    public static void edit(final UserContext context, final METRIC metric, final BaseMetricParameter metricParameter, boolean deleteMetricSnapHistory) {
        // The history deletion still runs when the save failed, because editMetric catches the
        // SQLException.
        editMetric(metric, metricParameter, context);
        if(deleteMetricSnapHistory)
            deleteMetricSnapHistory(context, metric);
    }

    private static void editMetric(METRIC metric, BaseMetricParameter metricParameter, UserContext context) {
        try {
            metric.setFullViewParameters(metricParameter.getTileFullViewParameterString());
            metric.setCalculationParameters(metricParameter.getCalculationParameterString());
            metric.setParameters(metricParameter.getParametersString());
            metric.setUpdateTime(getFormattedCurrentDate(context));
            metric.setDisplayName(metricParameter.getDisplayName());
            metric.save(context.getAnyConnection());
        } catch (SQLException ex) {
            Debug.getInstance().log(ex);
        }
    }

    private static String getFormattedCurrentDate(final UserContext context){
        return DateUtil.getHumanReadableDate(context.getDBTime(), true);
    }
    
    private static void deleteMetricSnapHistory(final UserContext context, final METRIC metric){
        // Snapshots are deleted by the metric's ID together with its DBID.
        MetricUtil.deleteSnapShotHistory(context, metric.getMetricID(), metric.getDBID());
    }
}
