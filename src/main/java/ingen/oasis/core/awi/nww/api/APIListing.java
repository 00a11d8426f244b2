/*
 * Builds JSON listings from a table model for processes that offer a find-and-list API. Callers
 * use getRequest to unwrap an optional "data" envelope, setFromJSON to push find values into a
 * control registry, then getJSON to copy the requested columns of every row into a "Listing"
 * array, with unmatched column names reported under "NotFoundListing". getHelp describes what a
 * caller may send: find fields gathered by walking the control tree with scan, and the model's
 * columns with a type label taken from each column class. No state is kept between calls; results
 * go into the JObjects passed in.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlRegistry;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.ContentFactory;
import ingen.oasis.core.awi.nww.ControlRegistry;
import ingen.oasis.core.awi.nww.ControlSuppression;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.api.IProcessAPI;
import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.sql.DBTableModel;

import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.table.TableModel;

import norian.json.JArray;
import norian.json.JBigArray;
import norian.json.JObject;
import norian.util.NString;
import norian.xml.doc.XMLNode;

/**
 * This class is designed to provide a common listing ability for many
 * AWW processes.  The idea is to pass the incoming request data via JSON
 * and the incoming table as well.  Parameters will be the named controls and
 * the "Listing" which will be a comma separated list of columns or an array.
 * <PRE>
 * { "data": { "Find": { "name": "value" }, "Listing": ["col1", "col2"] }}
 * </PRE>
 */
abstract public class APIListing implements IProcessAPI {
    /**
     * Values come from a nested "Find" object when one is present; otherwise every top-level key
     * of the request, "Listing" included, is handed to the registry as a control name. Each value
     * is passed as a string.
     */
    protected void setFromJSON(IControlRegistry cr, JObject jRequest){
        final JObject jFind;
        if(jRequest.getForKey("Find") instanceof JObject){
            jFind = (JObject)jRequest.getForKey("Find");
        }else{
            jFind = jRequest;
        }
        for(String str : jFind.getKeys()){
            cr.setControlValue(str, jFind.getStringForKey(str));
        }
    }
    /**
     * "Listing" may be an array of column names, the string "*" for every model column in model
     * order, or a comma string such as "a,b" that becomes ["a","b"]. When it is absent, the
     * listing is empty and each row becomes an empty object.
     */
    protected JObject getJSON(IMonitor mon, JObject jResponse, JObject jRequest,
            DBTableModel model) throws Exception {

        if (model instanceof ROTableModel) {
            ROTableModel rotm = (ROTableModel)model;
            rotm.setUseThreads(false);  // ensure we do not run multiple threads.
        }
        final JArray aListing;
        if(jRequest.getForKey("Listing") instanceof JArray){
            aListing = (JArray)jRequest.getForKey("Listing");
        }else if(NString.equals(jRequest.getStringForKey("Listing"), "*")){
            aListing = new JArray();
            if (model!= null) {
                for (int nCol = 0; nCol < model.getColumnCount(); nCol++) {
                    String str = model.getColumnName(nCol);
                    aListing.add(str);
                }
            }
        }else{
            aListing = new JArray();
            String strListing = jRequest.getStringForKey("Listing");
            if(strListing != null) {
                for (String str : NString.tokenize(strListing, ",")) {
                    aListing.add(str);
                }
            }
        }
        // The array is placed in the response before it is filled, so rows added later appear in
        // the returned object.
        JBigArray aLR = new JBigArray();
        jResponse.set("Listing", aLR);
        // A set is used so that a missing column name is reported once, even though it is checked
        // again on every row.
        HashSet<String>hs = new HashSet<>();
        int nLastPercent = -1;
        // A stop request ends the loop early, and the rows already added stay in the response as a
        // partial listing.
        for(int nRow = 0; nRow  < model.getRowCount() && !mon.isStopNowCalled(); nRow++){
            // For example, with 250 rows, row 5 gives 5*100/250 = 2. Status is sent only when this
            // integer changes, so there are at most 100 updates whatever the row count.
            int nThisPercent = nRow * 100 / model.getRowCount();
            if(nThisPercent != nLastPercent){
                mon.setStatus(nThisPercent, "Processing");
                nLastPercent = nThisPercent;
            }
            JObject jRow = new JObject();
            for(int nIndex = 0; nIndex < aListing.getSize(); nIndex++){
                String str = aListing.getString(nIndex);
                int nCol = model.getColumnByName(str);
                if(nCol >= 0){
                    Object o = model.getValueAt(nRow, nCol);
                    // Null cells become "" so that every matched column appears in each row, and
                    // all values are sent as strings.
                    if(o == null) o = "";
                    jRow.set(str, o.toString());
                }else{
                    hs.add(str);
                }
            }
            aLR.add(jRow);
            // Each row is handed to disposeRow once it has been copied, and nothing later in the
            // loop reads it again.
            if (model instanceof ROTableModel) {
                ROTableModel ro = (ROTableModel)model;
                ro.disposeRow(nRow);
            }
        }
        // The key is added only when some name went unmatched. With zero rows no name is ever
        // checked, so none is reported.
        if(!hs.isEmpty())
        {
            JArray jaNotFound = new JArray();
            for(String str : hs){
                jaNotFound.add(str);
            }
            jResponse.set("NotFoundListing", jaNotFound);
        }
        return jResponse;
    }

    /**
     * Writes a "help" object into jRequest and returns that same request, not a new response.
     * ctrlFind is first initialised with a throwaway content factory, registry and style set so
     * that scan can read its configuration and children. Each model column gets its name plus a
     * type label mapped from the column class's canonical name.
     */
    public JObject getHelp(UserContext context, JObject jRequest, IControlNWW ctrlFind,
            TableModel model){

        JObject jHelp = new JObject();
        jRequest.set("help", jHelp);

        // First scan for controls in the find and populate the 'find' key with
        // the names
        if(ctrlFind != null){
            ContentFactory cf = new ContentFactory(new ControlSuppression(context, null), new XMLNode());
            ControlRegistry cr = new ControlRegistry();
            cr.setUserContext(context);
            ctrlFind.initControl(cf, cr, new OCSS_StyleSet());
            JArray jaListing = new JArray();
            jHelp.set("find", jaListing);
            scan(jaListing, ctrlFind);
        }
        if(model != null){
            JArray jaListing = new JArray();
            jHelp.set("Listing", jaListing);
            for(int n = 0; n < model.getColumnCount(); n++){
                JObject jo = new JObject();
                jaListing.add(jo);
                jo.set("name", model.getColumnName(n));
                Class c = model.getColumnClass(n);
                if (c != null) {
                    String str = c.getCanonicalName();
                    // For example, a column whose class is istad.swing.jtable.DateEditor is
                    // labelled "date". A null class leaves the entry with a name only.
                    switch (str) {
                        case "istad.swing.jtable.TextEditor":
                            jo.set("type", "text");
                            break;
                        case "istad.swing.jtable.CurrencyEditor":
                            jo.set("type", "currency");
                            break;
                        case "istad.swing.jtable.PercentEditor":
                            jo.set("type", "percent");
                            break;
                        case "istad.swing.jtable.DateEditor":
                            jo.set("type", "date");
                            break;
                        case "istad.swing.jtable.DateTimeEditor":
                            jo.set("type", "datetime");
                            break;
                        case "istad.swing.jtable.ButtonEditor":
                            jo.set("type", "btext");
                            break;
                        case "istad.swing.jtable.NumberEditor":
                            jo.set("type", "number");
                            break;
                        case "":
                            jo.set("type", "");
                            break;
                        default:
                            // An unmatched class name leaves no "type" key on the entry and is
                            // only printed to standard output.
                            System.out.println("Unknown type: " + str);
                            break;
                    }
                }
            }
        }
        return jRequest;
}
    /**
     * Walks the controls depth first, recording each control before its children. A control with
     * an "sql" attribute is listed with method "sql", and one with a "keeper" attribute with
     * method "calculated"; a control with both adds two entries.
     */
    void scan(JArray jaListing, IControl c){
        if(c.getAWWConfig() != null){
            String strSQL = c.getAWWConfig().getAttributeValue("sql");
            if(!NString.isBlank(strSQL)){
                String strName = c.getAWWConfig().getAttributeValue("name");
                String strCaption = c.getAWWConfig().getAttributeValue("caption");
                JObject jo = new JObject();
                jaListing.add(jo);
                jo.set("name", strName);
                jo.set("caption", strCaption);
                jo.set("method", "sql");
            }
            String strKeeper = c.getAWWConfig().getAttributeValue("keeper");
            if(!NString.isBlank(strKeeper)){
                String strName = c.getAWWConfig().getAttributeValue("name");
                String strCaption = c.getAWWConfig().getAttributeValue("caption");
                JObject jo = new JObject();
                jaListing.add(jo);
                jo.set("name", strName);
                jo.set("caption", strCaption);
                jo.set("method", "calculated");
            }
        }
        ArrayList<IControl> al = c.getAWWChildren();
        if(al != null){
            for(IControl cC : al){
                scan(jaListing, cC);
            }
        }
    }


    /**
     * Requests wrapped as { "data": {...} } are unwrapped; any other request is used as it is.
     */
    protected JObject getRequest(JObject request) {
        if (request.getObjectForKey("data") != null) {
            return request.getObjectForKey("data");
        }
        return request;
    }
}
