/*
 * Collects the samples tile creator form's values and turns them into a SamplesTile, its
 * SamplesParameters, the users who get the tile and a daily batch cycle. setValue fills one shared
 * map of strings keyed by parameter name. getMetricParameters splits that map into view and
 * calculation maps. getTileUsers merges typed user IDs with users resolved from the chosen
 * workgroups. The user context must be set with setContext before getValue, a workgroup lookup or
 * isSamplesAdmin, since each of these reads it.
 */
package ingen.oasis.samples.awi.tile.samplestile.creator;

import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.metric.util.MetricUtil;
import ingen.oasis.core.reportTile.parameters.BaseMetricParameter;
import ingen.oasis.interapp.tile.ITile;
import ingen.oasis.interapp.tile.UserId;
import ingen.oasis.interapp.tile.batchjob.BatchJobCycles;
import ingen.oasis.interapp.tile.creator.ITileCreatorModel;
import ingen.oasis.samples.awi.tile.samplestile.SamplesTile;
import ingen.oasis.samples.awi.tile.samplestile.parameter.CalculationParameter;
import ingen.oasis.samples.awi.tile.samplestile.parameter.SamplesParameters;
import ingen.oasis.samples.awi.tile.samplestile.parameter.TileFullViewParameter;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import norian.util.NString;

/**
 *        Control data for the Samples tile creator.
 */

public class ControlData implements IControlData, ITileCreatorModel {

    /**
     * Kept as given by setURI and returned unchanged by getURI.
     */
    private String uri = null;
    /**
     * Raw form values keyed by parameter name, read later by getMetricParameters and the user
     * helpers; a later setValue for the same key replaces the earlier value.
     */
    private final Map<String, String> parameters = new HashMap<String,String>();
    private UserContext context = null;

     
    /**
     * Sets URI.
     */
	@Override
    public void setURI(final String uri) throws Exception {
        this.uri = uri;
    }
    
    /**
     * Returns designated URI
     */
	@Override
	public String getURI() {
	    return uri;
	}
    
	@Override
    public Object getValue(final String strKey, final int nRow){
        Object retVal = null;
        // Only the creator user-ID key gives a value, the current user's ID from the context;
        // every other key gives null, and the row number is ignored.
        if(TileFullViewParameter.USER_IDS_ENTERED_BY_CREATOR.getValue().equals(strKey)){
            retVal = getContext().getUserID();
        }
        return retVal;
    }
    
    /**
     * Stores a parameter value; the admin view flag is stored as a string.
     **/
	@Override
    public void setValue(final String strKey, final int nRow, final Object strValue) {
        // The adminView value must be a Boolean and any other value a String, or the cast throws
        // ClassCastException.
        if(NString.equals(strKey, "adminView"))
            parameters.put(strKey, NString.convertBooleanToString((Boolean)strValue));
                else
            parameters.put(strKey, (String)strValue);
    }
    
	@Override
    public ITile getTile() {
        return new SamplesTile();
    }

	@Override
    public List<UserId> getTileUsers() {
        // The set removes duplicates, so a user who is both typed in and in a selected workgroup
        // gets one UserId. The result follows HashSet order, not input order.
        Set<String> allUsers = new HashSet<String>();
        String users = getUsersNeedingTile();
        // For example, "u1;u2" plus a workgroup holding u2 and u3 gives three users.
        if (!NString.isBlank(users))
            allUsers.addAll(NString.splitBySemiColonToList(users));
        List<String> usersFromSelectedWorkgroup = getUsersFromSelectedWorkgroup();
        // Null here means no workgroups were entered.
        if(usersFromSelectedWorkgroup != null)
            allUsers.addAll(usersFromSelectedWorkgroup);
        List<UserId> userIds = new LinkedList<UserId>();
        for (String userId : allUsers)
            userIds.add(new UserId(userId));

        return userIds;
    }
	
	//load parameters
	@Override
    public BaseMetricParameter getMetricParameters() {
        Map<String, String> viewParameters = new HashMap<String, String>();
	    Map<String, String> calculationParameters = new HashMap<String, String>();
	    // Every enum key is put even when nothing was set, so missing values arrive as null
	    // entries; stored keys not named by either enum are left out.
	    for(TileFullViewParameter param:TileFullViewParameter.values()){
	        viewParameters.put(param.getValue(), parameters.get(param.getValue()));
	    }
	    for(CalculationParameter param:CalculationParameter.values()){
            calculationParameters.put(param.getValue(), parameters.get(param.getValue()));
	    }
	    return new SamplesParameters(calculationParameters, viewParameters);
	}
	
    /**
     * Semicolon-separated user IDs as typed in the creator, or null if none were set.
     */
    private String getUsersNeedingTile() {
        String users = parameters.get(TileFullViewParameter.USER_IDS_ENTERED_BY_CREATOR.getValue());
        return users;
    }
    
    /**
     * Splits the workgroup string on semicolons and resolves members through MetricUtil with the
     * current context; returns null when the string is blank.
     */
    private List<String> getUsersFromSelectedWorkgroup(){
        String workgroups = parameters.get(TileFullViewParameter.WORKGROUPS_ENTERED_BY_CREATOR.getValue());
        if(!NString.isBlank(workgroups)){
            List<String> selectedWorkgroups = Arrays.asList(NString.tokenize(workgroups,";"));
            return MetricUtil.getUserIdsFromWorkGroups(getContext(), selectedWorkgroups);
        }
        return null;
    }

    @Override
    public BatchJobCycles getBatchJobCycle() {
        return BatchJobCycles.DAILY;
    }

    @Override
    public void setContext(UserContext context) {
        this.context = context;
    }

    @Override
    public UserContext getContext() {
        return this.context;
    }
    
    // Checks the samples admin access right of the current user
    public boolean isSamplesAdmin() throws SQLException{
        CHSC_USERS user =  getContext().getUser();
        // The access check uses a connection from the context, and a SQLException goes to the
        // caller.
        return user.hasAccess(getContext().getAnyConnection(), 4194304, 32);

    }
}
