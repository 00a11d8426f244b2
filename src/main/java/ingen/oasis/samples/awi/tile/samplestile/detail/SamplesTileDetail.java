/*
 * Answers the samples detail view's queries over the XML tree of a metric snapshot's raw data. The
 * data is parsed once into SamplesTileResultData and then reused. Each lookup starts at the root
 * and goes down to the caller's node path. From there it lists the element names under "Users",
 * filters children by their userID attribute, or wraps one user's "tableData" node as TableData.
 * Each lookup catches any exception, logs it through Debug and returns what it has: an empty or
 * partial list, or null for the table.
 */
package ingen.oasis.samples.awi.tile.samplestile.detail;

import ingen.oasis.core.awi.data.TableData;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.core.metric.METRIC_SNAPSHOT;
import ingen.oasis.core.metric.util.ControlData;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.samples.awi.tile.samplestile.SamplesTileResultData;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class SamplesTileDetail extends ControlData {

    /**
     * Built by getResultData on first use and kept, so later snapshot changes are not seen by this
     * instance.
     */
    private SamplesTileResultData resultData = null;
    
    /**
     * Class constructor
     */
	public SamplesTileDetail() { }
	
    /**
     * Passes context, metric and snapshot to the base class, which supplies the raw data,
     * getMetric and the context used here; the no-argument constructor leaves these unset.
     */
    public SamplesTileDetail(final UserContext context, final METRIC metric, final METRIC_SNAPSHOT snapshot) {
        super(context, metric, snapshot);
    }
	
    /**
     * Returns the element names of the children of strNode/Users; for example, children u1 and u2
     * give [u1, u2].
     */
    public List<String> getAllUsers(final String strNode){
        List<String> alUsers = new ArrayList<String>();
        try{
            if(getResultData() != null){
                IXMLNode node = getResultData().getRootNode();
                if(node != null){
                    IXMLNode samplesNode = node.getNodeAtPath(strNode);
                    if(samplesNode != null && samplesNode.getNodeAtPath("Users") != null){
                        IXMLNode usersNode = samplesNode.getNodeAtPath("Users");
                        if(usersNode != null && usersNode.getChildren() != null)
                            for(IXMLNode sample:usersNode.getChildren())
                                alUsers.add(sample.getNodeName());
                    }
                }
            }
        }catch(Exception ex){
            Debug.getInstance().log(ex);
        }
        return alUsers;
    }
    
    /**
     * Keeps the direct children of strNode whose userID attribute equals strUserID, in document
     * order; a missing path gives an empty list.
     */
    public List<IXMLNode> getAllSamples(final String strNode, final String strUserID){
        List<IXMLNode> samplesToPickUP = new ArrayList<IXMLNode>();
        try{
            if(getResultData() != null){
                IXMLNode node = getResultData().getRootNode();
                if(node != null){
                    IXMLNode samplesNode = node.getNodeAtPath(strNode);
                    if(samplesNode != null && samplesNode.getChildren() != null){
                        for(IXMLNode sample:samplesNode.getChildren()){
                            if(NString.equals(sample.getAttributeValue("userID"), strUserID))
                                samplesToPickUP.add(sample);
                        }
                    }
                }
            }
        }catch(Exception ex){
            Debug.getInstance().log(ex);
        }
        return samplesToPickUP;
    }
    
    public TableData getTableForUser(final String strNode, final String strUserID){
        TableData table = null;
        try{
            if(getResultData() != null){
                IXMLNode node = getResultData().getRootNode();
                if(node != null){
                    IXMLNode samplesNode = node.getNodeAtPath(strNode);
                    if(samplesNode != null && samplesNode.getNodeAtPath("Users") != null){
                        IXMLNode usersNode = samplesNode.getNodeAtPath("Users");
                        if(usersNode != null && usersNode.getChildren() != null){
                            // The user's element is found by its name under Users; any exception
                            // from these lookups is caught below, so the caller gets null.
                            IXMLNode userNode = usersNode.getNodeAtPath(strUserID);
                            table = new TableData(userNode.getNodeAtPath("tableData"));
                        }
                    }
                }
            }
        }catch(Exception ex){
            Debug.getInstance().log(ex);
        }
        return table;
    }
    
    public String getUserName(final String strUserID) throws SQLException{
        // A blank ID gives the fixed text without a database call; otherwise the full-name lookup
        // may throw SQLException to the caller.
        if(!NString.blank(strUserID))
                return CHSC_USERS.getUserFullName(context, strUserID);
        else
            return "Not Checked Out";
    }
    
    private SamplesTileResultData getResultData(){
        // Parses the snapshot only on the first call.
        if(resultData == null)
            resultData = new SamplesTileResultData(getSnapShotRawData());
        return this.resultData;
    }
    
       
    public String getEditorURI() {
        // Builds "SamplesTileEditor:" followed by a URI for this detail's metric, the form the
        // editor's control data reads back with getMetric.
        URICreator uc = new URICreator();
        uc.add(getMetric());
        return "SamplesTileEditor:" + uc.getURI();
    }
}
