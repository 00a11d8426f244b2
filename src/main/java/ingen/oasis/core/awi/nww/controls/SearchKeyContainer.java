/*
 * Builds a panel of search controls for the attachment search keys of one entity kind, numbered 1
 * to 5 as the code's own comments label them: PO, Quote, Customer, MFG and Contact. initControl
 * derives that number from the node name or a "for" style value. createSearchKeyComponents then
 * loads the key definitions over a database connection and asks the control factory for one child
 * control per key, chosen by the key's type. SearchKeyContainer_ComboBox and
 * SearchKeyContainer_Date override createSearchKeyComponents to build a single key's controls, and
 * getQuery supplies the SQL filter expression those controls carry.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.Panel;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;
import istad.chs.supervisor.AttachmentKeyPanel;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.sql.DBObject;

import java.sql.Connection;

import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Component;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/**
 * Search Key Container Control
 * --
 * Create a container component to host the search keys assigned to these Attachment Entities
 * PO
 * Quote
 * Customer.
 * MFG
 * Contact
 * 
 */
public class SearchKeyContainer extends Panel implements IControlNWW {
        
    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        
        this.cr = cr;
        n = set.getComponent();
            
        // Stays -1 when no node name matches and no "for" value is given, which the range check
        // below rejects.
        int nFor = -1;
        if (NString.equals(n.getNodeName(), "SearchKeysMFG")) {
            nFor =4;
        } else if (NString.equals(n.getNodeName(), "SearchKeysCustomer")) {
            nFor =3;
        } else if (NString.equals(n.getNodeName(), "SearchKeysContact")) {
            nFor =5;
        } else if (NString.equals(n.getNodeName(), "SearchKeysPO")) {
            nFor =1;
        } else if (NString.equals(n.getNodeName(), "SearchKeysQuote")) {
            nFor =2;
        } else if (!NString.isBlank(set.getStyleValue("for"))) {
            // A non-numeric value makes parseInt throw a NumberFormatException out of initControl.
            nFor = Integer.parseInt(set.getStyleValue("for"));
        }
        
        // Out-of-range values only log, so no children are built and the panel is not registered.
        if (nFor<1 || nFor>5) {
            Debug.getInstance().log("Encountered an error creating search key components.");
            Debug.getInstance().log("The 'For' value is not set.  Value found is " + nFor);
            Debug.getInstance().log("No GUI control will be created.");
        } else {
            createSearchKeyComponents(cf, cr, set, nFor);
            // Styles are applied after the children are added, and registration comes last.
            OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, 
                    cr, this, set);
            cr.addComponent(this);
        }
        
    }  
    
    /**
     * Returns null for any nFor without a branch, and also when the lookup throws, because the
     * exception is logged and swallowed before any assignment. 6 is accepted here as PO, although
     * initControl rejects it.
     */
    public CHSC_ATTACHMENT_KEYS[] getSearchKeys(Connection conn, int nFor) {

        
        CHSC_ATTACHMENT_KEYS[] keys = null;
        
        try {
            
            
            // Get the appropriate list of keys.
            if (nFor==1 || nFor == 6) {         // PO
                keys = CHSC_ATTACHMENT_KEYS.getPOKeys(conn);
            }
                        
            if (nFor==2) {      // Quote
                keys = CHSC_ATTACHMENT_KEYS.getQuoteKeys(conn);
            }
            
            if (nFor==3) {      // Customer
                keys = CHSC_ATTACHMENT_KEYS.getCustomerKeys(conn);
            }

            if (nFor==4) {      // MFG
                keys = CHSC_ATTACHMENT_KEYS.getManufacturerKeys(conn);
            }
            if (nFor==5) {      // Contact
                keys = CHSC_ATTACHMENT_KEYS.getContactKeys(conn);
            }
            
        } catch(Exception ex) {
            
            Debug.getInstance().log("Encountered an error getting search key tags...");
            Debug.getInstance().log(ex);
        }
             
        return keys;
    }

    public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, int nFor) {
     
        
        try {
        
            // Any connection from the user context serves the key lookup.
            UserContext context= cr.getUserContext();
            Connection conn = context.getAnyConnection();
        
            CHSC_ATTACHMENT_KEYS[] keys = getSearchKeys(conn, nFor);
            
            if( (keys != null) && (keys.length > 0) ) {
                
                // Create controls for each result...
                for(CHSC_ATTACHMENT_KEYS key : keys) {
                    
                    IXMLNode newNode = null;
                    // Branch order decides the control type: a key reported as yes/no wins over
                    // combo, and large-text and date keys get no control. Each child node carries
                    // "key" and "for" attributes, the names read back through getStyleValue.
                    if(key.isYesNo()){
                        newNode = new XMLNode();
                        newNode.setNodeName("SearchKeyContainer_YesNo");
                        newNode.setAttribute("key", key.getKeyName());
                        newNode.setAttribute("for", String.valueOf(nFor));
                    } else if(key.isCombo()){
                        
                        newNode = new XMLNode();
                        newNode.setNodeName("SearchKeyContainer_ComboBox");
                        newNode.setAttribute("key", key.getKeyName());
                        newNode.setAttribute("for", String.valueOf(nFor));
                    } else if(key.isLargeText()){
                        // no search control for large text keys
                    } else if(key.isDate()){
                        // no search control for date keys
                    } else {
                        
                        newNode = new XMLNode();
                        newNode.setNodeName("SearchKeyContainer_Text");
                        newNode.setAttribute("key", key.getKeyName());
                        newNode.setAttribute("for", String.valueOf(nFor));
                    }
                             
                    // Only keys that produced a node are built, and a null control from the
                    // factory is skipped.
                    if (newNode != null) {
                        
                        Component cmp = cf.createContentControl(cr, newNode);
                        if (cmp!=null){
                            add(cmp);
                        }
                    }
                }
            }
            
        } catch (Exception ex) {
            
            // A failure stops the loop, but controls added before it stay in the panel.
            Debug.getInstance().log("Encountered an error creating search key tags...");
            Debug.getInstance().log(ex);
        }
                
    }
    
    
    /**
     * Get the search query.
     */
    public String getQuery(String strAlias, int nFor, String strKey, String strValue) 
    {
        String strTable;
        String strPKeyLHS;
        String strPKeyRHS;
        String strQuery;
        String strDBIDRHS;
        String strDBIDLHS;
        // nFor indexes the AttachmentKeyPanel arrays from 1, so it must be at least 1 and within
        // their length.
        strTable = AttachmentKeyPanel.tables[nFor - 1];
        
        strPKeyLHS = AttachmentKeyPanel.keysLHS[nFor - 1];
        strPKeyRHS = AttachmentKeyPanel.keysRHS[nFor - 1];
        
        strDBIDRHS = AttachmentKeyPanel.strDBIDRHS[nFor - 1];
        
        strDBIDLHS = AttachmentKeyPanel.strDBIDLHS[nFor - 1];
        String strFilter = "";
        // The database-id join is added only when that entity has a left-hand column configured.
        if (strDBIDLHS != null) {
            strFilter = " AND " + strAlias + "." + strDBIDLHS + " = " + strTable + "." + strDBIDRHS;  
        }
        
        // The result is a boolean SQL expression that tests whether the aliased row has a matching
        // tag row. A null value, used by the yes/no case, requires TagValue 'Y'.
        if (strValue == null){ //tristated
            strQuery = "(SELECT COUNT(*) " +
                       "FROM " + strTable + " " +
                       "WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND " + 
                       "TagKey = " + DBObject.quote(strKey) + " AND " +
                       "TagValue = 'Y' ) > 0 ";

        } else if (strValue.equals("*")){
            // Exactly "*" matches any value as long as the key is present; it must be tested
            // before the contains check below.
            strQuery = "(SELECT COUNT(*) " +
                       "FROM " + strTable + " " +
                       "WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND " + 
                       "TagKey = " + DBObject.quote(strKey) + " ) > 0 ";
            
        } else if (strValue.contains("*")){
            // Other wildcards become LIKE patterns: "AB*" becomes TagValue like 'AB%'.
            strQuery = "(SELECT COUNT(*) " +
                       "FROM " + strTable + " " +
                       "WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND " + 
                       "TagKey = " + DBObject.quote(strKey) + " AND " +
                       "TagValue like " + DBObject.quote(strValue.replace('*', '%')) +
                       " ) > 0 ";

        } else if (strValue.equals("-")){
            // A lone "-" inverts the test so that no tag row for the key may exist.
            strQuery = "(SELECT COUNT(*) " +
                       "FROM " + strTable + " " +
                       "WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND " + 
                       "TagKey = " + DBObject.quote(strKey) + " ) = 0 ";
        } else {
            // Any other value needs an exact TagValue match; the key and values pass through
            // DBObject.quote.
            strQuery = "(SELECT COUNT(*) " +
                       "FROM " + strTable + " " +
                       "WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND " + 
                       "TagKey = " + DBObject.quote(strKey) + " AND " +
                       "TagValue = " + DBObject.quote(strValue) + 
                       " ) > 0 ";
            
        }
        
        return strQuery;
    }
        
}
