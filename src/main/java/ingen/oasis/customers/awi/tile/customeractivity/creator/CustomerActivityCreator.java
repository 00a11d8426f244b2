/*
 * Sets up a customer activity tile for a group of users. createMetricAndBanner reads the users
 * from the control registry and builds one parameter set naming all of them. It then creates and
 * saves a single metric, schedules a daily batch job for that metric, and creates one banner per
 * user. getNewMetric copies the parameter strings and the tile view XML onto a new METRIC stamped
 * with the current time. The display name and user list are read straight from registry controls.
 */
package ingen.oasis.customers.awi.tile.customeractivity.creator;

import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.reportTile.creator.TileCreator;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.core.reportTile.parameters.TileViewParameters;
import ingen.oasis.customers.awi.tile.customeractivity.CustomerActivityTile;
import ingen.oasis.customers.awi.tile.customeractivity.enums.TileFullViewParameters;
import ingen.oasis.customers.awi.tile.customeractivity.metric.CustomerActivity;
import ingen.oasis.customers.awi.tile.customeractivity.parameter.CustomerActivityParameters;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.batchjob.MetricBatchJobEditor;

import istad.chs.UserContext;

import java.sql.SQLException;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;

public class CustomerActivityCreator extends TileCreator{
    /**
     * Passes the JSP page, the metric class name and a tile instance to TileCreator.
     */
    public CustomerActivityCreator() {
        super("CustomerActivityCreator_AWI.jsp",
                CustomerActivity.class.getCanonicalName(),
                new CustomerActivityTile());
    }
    @Override
    public String getDisplayName(IControlRegistry controlRegistry) {
        // The display name is whatever the user entered in the display name control.
        return controlRegistry.getControlValueString(TileFullViewParameters.DISPLAY_NAME.getValue());
    }
    @Override
    public String getUsersNeedingTile(IControlRegistry controlRegistry, UserContext context) {
        // Returns the raw "userIds" control value, or an empty string when the control is absent.
        return controlRegistry.getControlValue("userIds", "");
    }
    @Override
    public CustomerActivityParameters getMetricParameters(
            IControlRegistry controlRegistry,
            UserContext context,
            String strUserId) {
        CustomerActivityParameters metricParameters = new CustomerActivityParameters(controlRegistry, strUserId);
        // The parameter object is filled from the registry here, after construction, before it is
        // returned.
        metricParameters.setParameterValues();
        return metricParameters;
    }
    @Override
    public void saveMetricBatchJob(UserContext context, METRIC metric) {                    
        // Every metric this creator saves is refreshed on a daily cycle.
        MetricBatchJobEditor.create(context, metric, BatchJobCycles.DAILY);
    }
    
    @Override
    public METRIC getNewMetric(
            BaseMetricParameter metricParameters,
            TileViewParameters tileViewParameter,
            UserContext context) {
        try {
            METRIC metric = new METRIC(context);
            metric.setFullViewParameters(metricParameters.getTileFullViewParameterString());
            metric.setCalculationParameters(metricParameters.getCalculationParameterString());
            metric.setTileViewParameters(tileViewParameter.getXmlString());
            metric.setParameters(metricParameters.getParametersString());
            // metricClassPath and tile are inherited fields, not set in this method.
            metric.setUpdateTime(getFormattedCurrentDate(context));
            metric.setClassName(metricClassPath);
            metric.setDisplayName(tile.getDisplayName());
            // Keeps one snapshot, with at least 60 minutes between snapshots.
            metric.setKeepSnapshotCount(1);
            metric.setMinutesBetweenSnapshots(60);
            return metric;
        } catch(SQLException ex) {
            Debug.getInstance().log(ex);
        }
        return null;
    }
    @Override
    public void createMetricAndBanner(IControlRegistry controlRegistry, UserContext context){
        List<String> usersToCreateTileFor = getUsersToCreateTileFor(controlRegistry, context);
        // With no users, nothing is created: no metric, batch job or banner.
        if(!usersToCreateTileFor.isEmpty()) {
            TileViewParameters tileViewParameter = getTileViewParameter(controlRegistry, context);
            // All users share one parameter set; the ids are joined into one semicolon-separated
            // string.
            CustomerActivityParameters metricParameters = getMetricParameters(controlRegistry,
                    context, 
                    NString.getSemiColonSeperated(usersToCreateTileFor));
            METRIC metric = this.getAndSaveNewMetric(metricParameters, 
                    tileViewParameter, 
                    context);
            this.saveMetricBatchJob(context, metric);
            // With users u1 and u2, the steps above create one metric and one batch job, then two
            // banners that both point at that metric.
            for(String userId : usersToCreateTileFor) {
                this.createAndSaveNewBanner(metricParameters, metric, userId, context);
            }
        }
    }
}
