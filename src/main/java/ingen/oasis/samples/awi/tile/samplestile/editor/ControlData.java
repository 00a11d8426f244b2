/*
 * Backs the samples tile editor. It loads the METRIC named by its URI, parses that metric's stored
 * calculation and full-view parameter strings into a SamplesParameters, and sends edits into that
 * object. The metric and the parameters are both cached on first use, so every setValue works on
 * the same parameters object. updateMetricSnapShot reports whether calculation values changed,
 * which decides whether data is collected again. Tile users come from the semicolon-separated user
 * IDs held in the full-view parameters.
 */
package ingen.oasis.samples.awi.tile.samplestile.editor;

import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.interapp.objects.URIToObject;
import ingen.oasis.interapp.tile.ITile;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.editor.BaseControlData;
import ingen.oasis.samples.awi.tile.samplestile.SamplesTile;
import ingen.oasis.samples.awi.tile.samplestile.parameter.SamplesParameters;
import ingen.oasis.samples.awi.tile.samplestile.parameter.TileFullViewParameter;

import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norian.util.Debug;
import norian.util.NString;

/**
 * Class to control the data coming from the Edit screen.
 * 
 */
public class ControlData extends BaseControlData{

    /**
     * Null until getMetricParameters first builds it from the metric; later calls and edits share
     * this instance.
     */
    protected SamplesParameters parameters = null;
    /**
     * Filled on the first successful getMetric call.
     */
    private METRIC metric = null;
        
    @Override
    public SamplesParameters getMetricParameters() {
        //get metric object based on the controldata_URI
        if(parameters == null){
            // Needs a URI that resolves, since getMetric returns null when its lookup fails.
            METRIC metric = getMetric();
            //get parameters from the metric object
            Map<String, String> calculationParameters = parameterStringToMap(metric.getCalculationParameters());
            Map<String, String> displayParameters = parameterStringToMap(metric.getFullViewParameters());
            //create SamplesParameters based on the parameters from metric
            parameters = new SamplesParameters(calculationParameters, displayParameters);
        }
        return parameters;
    }
    
    @Override
    public Object getDisplayParameterValue(String dataAttribute) {
        // Maps the attribute name to its enum constant and reads that constant's value back from
        // the cached parameters.
        TileFullViewParameter parameter = TileFullViewParameter.getByValue(dataAttribute);
        return getMetricParameters().getTileFullViewParameterValue(parameter.getValue());
    }
    
    /**
     * Determines if the parameters have been modified.  If so, it will return true which will cause data to be
     * recollected.  Otherwise, it will return false.
     * 
     * @return True if the data should be recollected, false otherwise.
     */
    @Override
    public boolean updateMetricSnapShot() {

        return getMetricParameters().didCalculationParametersChange();
    }
    
    @Override
    public void setValue(final String strKey, final int nRow, final Object strValue) {
        // adminView is converted from Boolean and stored as a calculation parameter; keys that are
        // neither calculation nor display parameters are ignored.
        if(NString.equals(strKey, "adminView"))
            setCalculationParameterValue(strKey, NString.convertBooleanToString((Boolean) strValue));
        else if(isCalculationParameter(strKey))
            setCalculationParameterValue(strKey, strValue);
        else if(isDisplayParameter(strKey))
            setDisplayParameterValue(strKey, strValue);
    }
    
    @Override
    public METRIC getMetric(){
      // On SQLException the error is logged and the field stays null, so the next call tries the
      // lookup again.
      if(metric == null){
        try{
          metric = (METRIC)new URIToObject(getURI()).getFirstTransactionDBO(getContext());
        }catch(java.sql.SQLException ex){
          Debug.getInstance().log(ex);
        }
      }
      return metric;
    }
    
    @Override
    public List<UserId> getTileUsers() {
        // The set removes repeated IDs, so "u1;u1;u2" gives two UserIds.
        Set<String> allUsers = new HashSet<String>();
        String users = getUsersNeedingTile();
        if (!NString.isBlank(users))
            allUsers.addAll(NString.splitBySemiColonToList(users));
        List<UserId> userIds = new LinkedList<UserId>();
        for (String userId : allUsers)
            userIds.add(new UserId(userId));

        return userIds;
    }

    private String getUsersNeedingTile() {
        String users = getMetricParameters().getTileFullViewParameterValue(TileFullViewParameter.USER_IDS_ENTERED_BY_CREATOR.getValue());
        return users;
    }
    
    private List<String> getUsersFromSelectedWorkgroup(){
        // Workgroup names come from the full-view parameters, split on semicolons; returns null
        // when blank.
        String workgroups = getMetricParameters().getTileFullViewParameterValue(TileFullViewParameter.WORKGROUPS_ENTERED_BY_CREATOR.getValue());
        if(!NString.isBlank(workgroups)){
            List<String> selectedWorkgroups = NString.splitBySemiColonToList(workgroups);
            return MetricUtil.getUserIdsFromWorkGroups(getContext(), selectedWorkgroups);
        }
        return null;
    }
    
    // Checks the samples admin access right of the current user
    public boolean isSamplesAdmin() throws SQLException{
        CHSC_USERS user =  getContext().getUser();
        // The access check uses a connection from the context, and a SQLException goes to the
        // caller.
        return user.hasAccess(getContext().getAnyConnection(), 4194304, 32);

    }
    
    @Override
    public ITile getTile() {
        return new SamplesTile();
    }

    @Override
    public BatchJobCycles getBatchJobCycle() {
        // The editor always schedules this tile daily.
        return BatchJobCycles.DAILY;
    }
    
}
