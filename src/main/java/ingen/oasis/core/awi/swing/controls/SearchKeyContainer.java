/*
 * Builds a vertical panel of search-key filter controls for one kind of record, and writes the SQL
 * condition each control filters with. initControl turns the style node's name, or failing that
 * its 'for' value, into a kind from 1 to 5. createSearchKeyComponents then reads that kind's
 * CHSC_ATTACHMENT_KEYS and asks the control factory to build one child container per key, choosing
 * the child's node name from the key's type. Subclasses override createSearchKeyComponents to
 * build the labeled input and 'Not Specified' check box for a single key, and call getQuery for
 * their 'sql' attribute. The panel holds no value: its value getters return null and its value
 * setters do nothing.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;
import istad.chs.supervisor.AttachmentKeyPanel;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.print.Styles;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.Component;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import norian.swing.layout.VerticalLayout;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class SearchKeyContainer extends JPanel implements IControlSwing {
    /**
     * Style node taken in initControl and returned by getAWWConfig.
     */
    IXMLNode rootNode;
    /**
     * Data source from bind, returned by getControlData.
     */
    IControlData cd;
    IControlRegistry cr;
    String strData;
    String strDataModel;
    int nDataRow;
    String strFormat;
    HashMap hComponents = new HashMap();

    static final Styles STYLES = Styles.getInstance();

    public SearchKeyContainer() {
        this.setOpaque(false);
        VerticalLayout layout = new VerticalLayout();
        setLayout(layout);
    }

    public void addComponent(String strCaption, Component cmp) {
        // Keyed by the caption passed through StringExtras.removeChars with " _", so captions that
        // differ only in those characters share one entry and the later put replaces the earlier.
        hComponents.put(StringExtras.removeChars(strCaption, " _"), cmp);
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        rootNode = set.getComponent();
        // -1 marks an unknown kind; any result outside 1 to 5, including a 'for' of 6, ends in the
        // logged branch and no control is built.
        int nFor = -1;
        if (NString.equals(rootNode.getNodeName(), "SearchKeysMFG")) {
            nFor = 4;
        }
        else if (NString.equals(rootNode.getNodeName(), "SearchKeysCustomer")) {
            nFor = 3;
        }
        else if (NString.equals(rootNode.getNodeName(), "SearchKeysContact")) {
            nFor = 5;
        }
        else if (NString.equals(rootNode.getNodeName(), "SearchKeysPO")) {
            nFor = 1;
        }
        else if (NString.equals(rootNode.getNodeName(), "SearchKeysQuote")) {
            nFor = 2;
        }
        else if (!NString.isBlank(set.getStyleValue("for"))) {
            nFor = Integer.parseInt(set.getStyleValue("for"));
        }
        if (nFor == 1 || nFor == 2 || nFor == 3 || nFor == 4 || nFor == 5) {
            createSearchKeyComponents(cf, cr, set, nFor);
            // Styling and registration run only for a valid kind and only after the children
            // exist, so an unknown kind leaves the panel unregistered.
            OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
            cr.addComponent(this);
        }
        else {
            Debug.getInstance().log("Encountered an error creating search key components.");
            Debug.getInstance().log("The 'For' value is not set.  Value found is " + nFor);
            Debug.getInstance().log("No GUI control will be created.");
        }
    }

    /**
     * Returns null when nFor matches no case or when loading fails; 6 shares the PO keys with 1.
     * The tests are separate ifs, but their values are disjoint, so at most one fetch runs.
     */
    public CHSC_ATTACHMENT_KEYS[] getSearchKeys(Connection conn, int nFor) {
        CHSC_ATTACHMENT_KEYS[] arrKeys = null;
        try {
            if ((nFor == 1) || (nFor == 6)) {
                arrKeys = CHSC_ATTACHMENT_KEYS.getPOKeys(conn);
            }
            if (nFor == 2) {
                arrKeys = CHSC_ATTACHMENT_KEYS.getQuoteKeys(conn);
            }
            if (nFor == 3) {
                arrKeys = CHSC_ATTACHMENT_KEYS.getCustomerKeys(conn);
            }
            if (nFor == 4) {
                arrKeys = CHSC_ATTACHMENT_KEYS.getManufacturerKeys(conn);
            }
            if (nFor == 5) {
                arrKeys = CHSC_ATTACHMENT_KEYS.getContactKeys(conn);
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log("Encountered an error getting search key tags out of CHSC_ATTACHMENT_KEYS...");
            Debug.getInstance().log("The 'For' value is " + nFor);
            Debug.getInstance().log(ex);
        }
        return arrKeys;
    }

    /**
     * Adds one child per key record, in the order getSearchKeys returns them; each child node
     * carries the key name and this kind, from which the child builds its own query. Yes/no and
     * combo keys get their own container names; large-text, date and all other keys get
     * SearchKeyContainer_Text. An exception stops the loop and keeps the children already added.
     */
    public void createSearchKeyComponents(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set, int nFor) {
        try {
            UserContext context = cr.getUserContext();
            Connection conn = context.getAnyConnection();
            CHSC_ATTACHMENT_KEYS[] arrKeys = getSearchKeys(conn, nFor);
            // A null or empty key list adds nothing and logs nothing.
            if (arrKeys != null && arrKeys.length > 0) {
                for (CHSC_ATTACHMENT_KEYS record : arrKeys) {
                    IXMLNode newNode = null;
                    if (record.isYesNo()) {
                        newNode = new XMLNode();
                        newNode.setNodeName("SearchKeyContainer_YesNo");
                        newNode.setAttribute("key", record.getKeyName());
                        newNode.setAttribute("for", String.valueOf(nFor));
                    }
                    else if (record.isCombo()) {
                        newNode = new XMLNode();
                        newNode.setNodeName("SearchKeyContainer_ComboBox");
                        newNode.setAttribute("key", record.getKeyName());
                        newNode.setAttribute("for", String.valueOf(nFor));
                    }
                    else if (record.isLargeText()) {
                        newNode = new XMLNode();
                        newNode.setNodeName("SearchKeyContainer_Text");
                        newNode.setAttribute("key", record.getKeyName());
                        newNode.setAttribute("for", String.valueOf(nFor));
                    }
                    else if (record.isDate()) {
                        newNode = new XMLNode();
                        newNode.setNodeName("SearchKeyContainer_Text");
                        newNode.setAttribute("key", record.getKeyName());
                        newNode.setAttribute("for", String.valueOf(nFor));
                    }
                    else {
                        newNode = new XMLNode();
                        newNode.setNodeName("SearchKeyContainer_Text");
                        newNode.setAttribute("key", record.getKeyName());
                        newNode.setAttribute("for", String.valueOf(nFor));
                    }
                    if (newNode != null) {
                        Component cmp = cf.createContentControl(cr, newNode);
                        // Controls the factory returns as null are skipped.
                        if (cmp != null) {
                            this.add(cmp);
                        }
                    }
                }
            }
        }
        catch (Exception ex) {
            Debug.getInstance().log("Encountered an error creating search key tags...");
            Debug.getInstance().log(ex);
        }
    }

    /**
     * Returns a parenthesized correlated count subquery used as a true/false condition, joining
     * strAlias's key column to the tag table for this kind. nFor indexes AttachmentKeyPanel's
     * parallel arrays starting at 1, so kind 1 reads index 0 and an nFor below 1 throws.
     */
    public String getQuery(String strAlias, int nFor, String strKey, String strValue) {
        String strTable = AttachmentKeyPanel.tables[nFor - 1];
        String strPKeyLHS = AttachmentKeyPanel.keysLHS[nFor - 1];
        String strPKeyRHS = AttachmentKeyPanel.keysRHS[nFor - 1];
        String strDBIDRHS = AttachmentKeyPanel.strDBIDRHS[nFor - 1];
        String strDBIDLHS = AttachmentKeyPanel.strDBIDLHS[nFor - 1];
        String strFilter = "";
        // The extra database-id join is added only when the kind defines a left-hand column for
        // it.
        if (strDBIDLHS != null) {
            strFilter = " AND " + strAlias + "." + strDBIDLHS + " = " + strTable + "." + strDBIDRHS;
        }
        // null: yes/no tag set, "*": any value, "x*y": wildcard match, "-": tag absent, else exact value
        String strQuery;
        if (strValue == null) {
            strQuery = "(SELECT COUNT(*) FROM " + strTable + " WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND TagKey = " + DBObject.quote(strKey) + " AND TagValue = 'Y' ) > 0 ";
        }
        else if (strValue.equals("*")) {
            strQuery = "(SELECT COUNT(*) FROM " + strTable + " WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND TagKey = " + DBObject.quote(strKey) + " ) > 0 ";
        }
        else if (strValue.contains("*")) {
            // Every '*' becomes '%': the value AB*1* is matched as like 'AB%1%'.
            strQuery = "(SELECT COUNT(*) FROM " + strTable + " WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND TagKey = " + DBObject.quote(strKey) + " AND TagValue like " + DBObject.quote(strValue.replace('*', '%')) + " ) > 0 ";
        }
        else if (strValue.equals("-")) {
            strQuery = "(SELECT COUNT(*) FROM " + strTable + " WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND TagKey = " + DBObject.quote(strKey) + " ) = 0 ";
        }
        else {
            strQuery = "(SELECT COUNT(*) FROM " + strTable + " WHERE " + strAlias + "." + strPKeyLHS + " = " + strTable + "." + strPKeyRHS + strFilter + " AND TagKey = " + DBObject.quote(strKey) + " AND TagValue = " + DBObject.quote(strValue) + " ) > 0 ";
        }
        return strQuery;
    }

    @Override
    public void setHorizontalAlignment(String strAlign) {
        // Only "center" has an effect; other values, and null, leave the layout unchanged.
        if (strAlign != null && strAlign.equals("center")) {
            VerticalLayout layout = (VerticalLayout) getLayout();
            layout.setIsCentered(true);
        }
    }

    @Override
    public void setEditable(boolean b) {
        
    }
    
    @Override
    public void setDataAttribute(String data) {
        strData = data;
    }

    @Override
    public void setDataFormat(String format) {
        strFormat = format;
    }

    @Override
    public void setCaption(String strCaption) {
        // A blank caption leaves the panel without a border.
        if (!NString.isBlank(strCaption)) {
            setBorder(BorderFactory.createTitledBorder(strCaption));
        }
    }

    @Override
    public void setCaptionColor(String strColor) {
        Color webColor = new Color(strColor);
        java.awt.Color clr = webColor.getAWTColor();
        // A null AWT colour leaves the foreground unchanged.
        if (clr != null)
            setForeground(clr);
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        // Once cd holds anything other than a GenericDataModel, later binds are ignored, row
        // included; a null or GenericDataModel source can still be replaced.
        if ((this.cd != null) && !(this.cd instanceof GenericDataModel)) {
            return;
        }
        this.cd = cd;
        this.nDataRow = nRow;
    }

    @Override
    public void getValues() throws Exception {

    }

    @Override
    public void setValues() throws Exception {

    }

    @Override
    public IControlData getControlData() {
        return cd;
    }

    @Override
    public int getRow() {
        return nDataRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    @Override
    public IControl getAWWParent() {
        // Looks at most two levels up, so a control wrapped in one intermediate container still
        // finds its owning IControl; otherwise returns null.
        IControl ctrl = null;
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }
        else if (getParent().getParent() instanceof IControl) {
            ctrl = (IControl) getParent().getParent();
        }
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> ctrls = new ArrayList<>();
        // Only direct children that are IControl are returned; nested controls are not searched.
        for (Component component : getComponents()) {
            if (component instanceof IControl) {
                ctrls.add((IControl) component);
            }
        }
        return ctrls;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return rootNode;
    }

    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception {
        InlineScript.adjust(this, frm, context);
    }

    @Override
    public String getStringValue() {
        // The panel reports no value of its own; the inputs sit in the child controls.
        return null;
    }

    @Override
    public void setStringValue(String strData) {
        ;
    }

    @Override
    public Object getNativeValue() {
        return null;
    }

    @Override
    public void setNativeValue(Object objData) {
        ;
    }
}
