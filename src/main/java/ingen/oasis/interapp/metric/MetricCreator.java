/*
 * Builds and saves a new METRIC record from a metric parameter object. Both create overloads copy
 * the full-view, calculation and general parameter strings and the display name. They also stamp
 * the update time from database time, record the tile's runtime class name, keep one snapshot with
 * ten minutes between snapshots, and save on any connection of the context. They differ only in
 * where the tile view parameters come from: built fresh with a creation date, or supplied by the
 * caller.
 */
package ingen.oasis.interapp.metric;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.tile.ITile;
import ingen.oasis.interapp.tile.TileParameters;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.DateUtil;

public class MetricCreator {

    public static METRIC create(final UserContext context, final BaseMetricParameter parameters, final ITile tile) throws SQLException {
        return newMetric(context, parameters, tile);
    }

    private static METRIC newMetric(final UserContext context, final BaseMetricParameter metricParameter, final ITile tile) throws SQLException {
        final METRIC metric = new METRIC(context);
        metric.setFullViewParameters(metricParameter.getTileFullViewParameterString());
        metric.setCalculationParameters(metricParameter.getCalculationParameterString());
        metric.setParameters(metricParameter.getParametersString());
        // The creation date here and the update time below come from two separate reads of
        // database time.
        metric.setTileViewParameters(getTileViewParameter(getFormattedCurrentDate(context)).getXmlString());
        metric.setUpdateTime(getFormattedCurrentDate(context));
        // Stores the concrete runtime class of the tile passed in, not the declared ITile type.
        metric.setClassName(tile.getClass().getName());
        metric.setDisplayName(metricParameter.getDisplayName());
        // Only one snapshot is kept, taken at least ten minutes apart.
        metric.setKeepSnapshotCount(1);
        metric.setMinutesBetweenSnapshots(10);
        // A save failure propagates as SQLException to the caller.
        metric.save(context.getAnyConnection());
        return metric;
    }

    private static TileParameters getTileViewParameter(final String createdDate) {
        final TileParameters param = new TileParameters();
        // The creation date is set before setValues is called.
        param.setCreationDate(createdDate);
        param.setValues();
        return param;
    }
    
    private static String getFormattedCurrentDate(final UserContext context){
        return DateUtil.getHumanReadableDate(context.getDBTime(), true);
    }
    
    public static METRIC create(final UserContext context, final BaseMetricParameter parameters, final TileViewParameters tileViewParameter, final IMetric tile) throws SQLException {
        return newMetric(context, parameters, tileViewParameter, tile);
    }

    private static METRIC newMetric(final UserContext context, final BaseMetricParameter metricParameter, final TileViewParameters tileViewParameter, final IMetric tile) throws SQLException {
        final METRIC metric = new METRIC(context);
        metric.setFullViewParameters(metricParameter.getTileFullViewParameterString());
        metric.setCalculationParameters(metricParameter.getCalculationParameterString());
        metric.setParameters(metricParameter.getParametersString());
        // Caller-supplied view parameters are stored as given; no creation date is added here.
        metric.setTileViewParameters(tileViewParameter.getXmlString());
        metric.setUpdateTime(getFormattedCurrentDate(context));
        metric.setClassName(tile.getClass().getName());
        metric.setDisplayName(metricParameter.getDisplayName());
        metric.setKeepSnapshotCount(1);
        metric.setMinutesBetweenSnapshots(10);
        metric.save(context.getAnyConnection());
        return metric;
    }    

}
