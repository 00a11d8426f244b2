/*
 * Builds one METRIC record from a metric parameter object and a report tile, then saves it and
 * commits. getAndSaveNewMetric is the only public entry: getNewMetric fills every field, including
 * tile view XML and a timestamp taken from the database clock, then saveMetric writes it on the
 * context's connection and commitChangesToDB commits on the context. Each step logs an
 * SQLException instead of throwing it.
 */
package ingen.oasis.core.metric.util;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.interapp.reportTile.ReportTileable;

import istad.chs.UserContext;

import java.sql.SQLException;

import norian.util.DateUtil;
import norian.util.Debug;

public class MetricCreator
{
    private final BaseMetricParameter metricParameter;
    private final UserContext context;
    private final ReportTileable tile;
    protected final String METRIC_UI_CONTROLLER_PATH = "ingen.oasis.core.metric.MetricUI";   
    private final String metricClassPath;

    public MetricCreator(BaseMetricParameter metricParameter, UserContext context, String metricClassPath, ReportTileable tile)
    {
        this.metricParameter = metricParameter;
        this.context = context;
        this.metricClassPath = metricClassPath;
        this.tile = tile;
    }

    /**
     * Returns null only when building the metric fails, and then nothing is saved or committed. A
     * failed save still reaches the commit.
     */
    public METRIC getAndSaveNewMetric()
    {
        METRIC metric = getNewMetric();

        if(metric != null)
        {
            saveMetric(metric);
            commitChangesToDB();
        }

        return metric;
    }

    private void saveMetric(METRIC metric)
    {
        try
        {
            metric.save(context.getAnyConnection());
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
        }
    }

    private METRIC getNewMetric()
    {
        try
        {
            // Any SQLException from the constructor or a setter drops the half-filled metric and
            // yields null.
            METRIC metric = new METRIC(context);

            metric.setFullViewParameters(metricParameter.getTileFullViewParameterString());
            metric.setCalculationParameters(metricParameter.getCalculationParameterString());
            metric.setParameters(metricParameter.getParametersString());
            metric.setTileViewParameters(getTileViewParameter().getXmlString());
            metric.setUpdateTime(getFormattedCurrentDate());
            metric.setClassName(metricClassPath);
            metric.setDisplayName(tile.getDisplayName());
            // Keeps a single snapshot, refreshed every 1440 minutes.
            metric.setKeepSnapshotCount(1);
            metric.setMinutesBetweenSnapshots(24 * 60); // one day

            return metric;
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
            return null;
        }
    }

    private TileViewParameters getTileViewParameter()
    {
        // The tile's XML carries the parameter's display name and a fresh database-time stamp,
        // taken separately from the update time set in getNewMetric.
        TileViewParameters param = new TileViewParameters(tile,
              getDisplayName(),
              getFormattedCurrentDate());

        // The values are filled here, before getNewMetric reads the XML string.
        param.setValues();

        return param;
    }

    private String getFormattedCurrentDate()
    {
        // Formats the database's time rather than the local clock, passing true as the formatting
        // flag.
        return DateUtil.getHumanReadableDate(context.getDBTime(), true);
    }

    private String getDisplayName()
    {
        return metricParameter.getDisplayName();
    }

    private void commitChangesToDB()
    {
        try
        {
            context.commit();
        }
        catch(SQLException ex)
        {
            Debug.getInstance().log(ex);
        }
    }



}
