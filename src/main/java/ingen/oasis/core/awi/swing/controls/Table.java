/*
 * Shows a table model as a listing inside a panel, set up from the XML component node held by its
 * style set. initControl must run first: it reads that node, its Settings child and the initial
 * "model" attribute. setValues(frm, context) stores the user context, then finds a model from
 * bound control data, a script, or the configured model, and hands it to setModel. setModel builds
 * the display later on the Swing event thread via showAsTable. showAsTable may wrap a Swing
 * TableModel in an adaptor whose row URIs come from per-row script runs, then adds a ListingTable
 * laid out from Settings and an optional print button. getControlData wraps the current TableModel
 * as control data when needed.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.ITable;
import ingen.oasis.core.awi.JavaScriptEscapeRoutines;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.DefaultFrame;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.TableModelControlData;
import ingen.oasis.core.awi.swing.controls.events.TableRowRedirect;
import ingen.oasis.core.awi.swing.controls.events.table.PrintToExcel;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;
import ingen.oasis.core.awi.table.Table2AdaptorModel;
import ingen.oasis.core.awi.table.XmlTableLayout;
import ingen.oasis.core.awi.util.AWIScriptEngineUtil;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.iui.table2.ITableModel;
import norian.swing.Locate;
import norian.swing.table2.ListingTable;
import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class Table extends JPanel implements IControlSwing, ITable {

    AControlFactory cf;
    XMLNode settings;
    IXMLNode rootNode;
    Object oModel;
    Table_ITable itbl;
    UserContext context;
    IControlRegistry cr;
    int nShow = -1;
    IControlData cd;
    int nRow;
    String strData;
    String strPage;
    String strProjection;
    boolean tableLayout = false;
    /**
     * Set by setModel and cleared by getControlData, so control data is rebuilt once for each
     * newly set model.
     */
    boolean isFirstPass = false;
    OCSS_StyleSet set;
    private String externalPage;
    /**
     * The model being observed and its listener, kept so the next showAsTable can detach them
     * before observing a new model.
     */
    private TableModel listenedModel;
    private TableModelListener modelListener;

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        this.cf = cf;
        this.set = set;
        rootNode = set.getComponent();

        // Settings may be null when the node has no such child; getDisplayThreshold checks for
        // that.
        settings = (XMLNode)rootNode.getNodeAtPath("Settings");
        // Starts as the attribute's text or null; showAsTable draws nothing until setModel puts in
        // a TableModel or ITableModel.
        oModel = rootNode.getAttributeValue("model");

        cr.addComponent(this);
        setLayout(new BorderLayout());

        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
    }

    @Override
    public void setHorizontalAlignment(String strValue) {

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

    }

    @Override
    public void setCaption(String caption) {

    }

    @Override
    public void setCaptionColor(String color) {

    }

    /**
     * Builds the display from oModel; a model of neither kind leaves the panel as it is.
     */
    public void showAsTable() throws Exception {
        ITableModel model = null;


        if (oModel instanceof TableModel) {
            model = getTableModelAdaptor();
        }

        // Runs after the TableModel check, so an object implementing both interfaces is used as
        // itself and the adaptor made above is dropped.
        if (oModel instanceof ITableModel) {
            model = (ITableModel) oModel;
        }

        if (model != null) {
            // The table and print button of the model before go, so only the new model's rows show.
            reset();
            ListingTable table = getTable(model);
            // A model that works out its rows later tells of them, and the listing shows them then.
            if (listenedModel != null)
                listenedModel.removeTableModelListener(modelListener);
            listenedModel = null;
            // Only a plain Swing TableModel is observed; an ITableModel passed directly gets no
            // listener.
            if (oModel instanceof TableModel) {
                listenedModel = (TableModel) oModel;
                modelListener = e -> table.repaint();
                listenedModel.addTableModelListener(modelListener);
            }
            // The LEFT FlowLayout keeps the table at its preferred size on the left instead of
            // stretching it across CENTER.
            JPanel tablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            tablePanel.add(table);
            tablePanel.setBackground(Color.WHITE);

            add(tablePanel, BorderLayout.CENTER);

            setBackground(Color.WHITE);

            // The print button sits in NORTH and the table in CENTER.
            if(shouldAddPrintButton()) {
                addPrintButton(model);
            }
            // After children are removed and added, revalidate makes layout run again; repaint
            // then draws the new table.
            revalidate();
            repaint();
        }
    }

    private Boolean shouldAddPrintButton() {
        // The component's "print" attribute, turned into a Boolean by NString.
        return NString.convertStringToBoolean(rootNode.getAttributeValue("print"));
    }

    private void addPrintButton(ITableModel adaptorModel) {

        JPanel printPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        printPanel.setBackground(Color.WHITE);

        JButton printButton = new JButton("Print");
        // The export listener gets the same model and a fresh XmlTableLayout, plus whatever
        // context setValues(frm, context) last stored.
        printButton.addMouseListener(new PrintToExcel(this, context, adaptorModel, getLayout(adaptorModel)));

        printPanel.add(printButton);

        add(printPanel, BorderLayout.NORTH);
    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nRow = nRow;
    }

    @Override
    public void getValues() throws Exception {
    }

    @Override
    public void setValues() throws Exception {
        if (cd == null || strData == null) {
            if (oModel != null)
            {
                setModel(oModel);
            }
        } else {
            Object o = null;

            if (strData.startsWith("{")) {
                AWIScriptEngine se = cr.getScriptEngine();
                se.setControl(this);
                se.eval(strData);
                o = se.getResult();
            } else {
                o = cd.getValue(strData, nRow);
            }

            if (o != null) {
                setModel(o);
            }
        }
    }

    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception {
        // Stored before setValues, because the runnable scheduled by setModel opens its
        // transaction from this context.
        this.context = context;
        setValues();
    }

    @Override
    public void setModel(Object model) throws Exception {
        this.oModel = model;
        isFirstPass = true;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try (UserContext contextT = context.startTransaction())
                {
                    if (itbl == null) {
                        showAsTable();
                    } else {
                        itbl.setModel(model);
                    }
                } catch (Exception ex) {
                    Debug.getInstance().log(ex);
                }
            }
        });

    }

    public void reset() {
        // Drops every child, both the table panel and the print panel.
        removeAll();
    }

    public void setPage(String page) {
        strPage = page;
    }

    public void setProjection(String projection) {
        strProjection = projection;
    }

    /**
     * A value from setProjection wins. Otherwise it uses the "projection" attribute of
     * Settings.TableLayout, and returns null when neither is present.
     */
    public String getProjection() {
        String projection = null;

        if (!NString.isBlank(strProjection)) {
            projection = strProjection;
        } else if (rootNode != null) {
            IXMLNode nTableLayout = getTableLayout();

            if (nTableLayout != null) {
                projection = nTableLayout.getAttributeValue("projection");
            }
        }

        return projection;
    }

    @Override
    public String getStringValue() {
        return null;
    }

    @Override
    public Object getNativeValue() {
        return null;
    }

    @Override
    public void setNativeValue(Object value) {

    }

    @Override
    public void setStringValue(String value) {

    }

    @Override
    public IControlData getControlData() {

        if ((cd == null || (cd instanceof GenericDataModel)) && (oModel instanceof TableModel)) {
            isFirstPass = false;
            cd = new TableModelControlData(context, (TableModel) oModel);
        } else {
            // rebuild the control data once after a new table model has been set
            if (cd != null && (cd instanceof TableModelControlData) && (oModel instanceof TableModel) && isFirstPass) {
                isFirstPass = false;
                cd = new TableModelControlData(context, (TableModel) oModel);
            }
        }
        
        return cd;
    }

    @Override
    public int getRow() {
        // Always -1, whatever row bind stored.
        return -1;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    @Override
    public IControl getAWWParent() {
        // Looks at the direct parent, then the grandparent, and returns null if neither is an
        // IControl.
        IControl ctrl = null;
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        } else if (getParent().getParent() instanceof IControl) {
            ctrl = (IControl) getParent().getParent();
        }

        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        return null;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return rootNode;
    }

    /**
     * Example: a threshold attribute of 12 returns 12; a missing, zero or negative value gives the
     * default of 5.
     */
    public int getDisplayThreshold() {
        if (settings != null) {
            int displayThreshold = settings.getAttributeIntValue(XmlAttribute.TABLE_DISPLAY_THRESHOLD.getValue());
            if (displayThreshold > 0) {
                return displayThreshold;
            }
        }

        return 5;
    }

    public boolean hasDialogAttribute() {
        return !NString.isBlank(getDialogAttribute());
    }

    public boolean hasPageAttribute() {
        return !NString.isBlank(getPageAttribute());
    }

    private String getDialogAttribute() {
        IXMLNode nTableLayout = getTableLayout();

        if (nTableLayout == null) {
            return "";
        }

        return nTableLayout.getAttributeValue(XmlAttribute.DIALOG_OPEN.getValue());
    }

    private String getPageAttribute() {
        IXMLNode nTableLayout = getTableLayout();

        if (nTableLayout == null) {
            return "";
        }

        return nTableLayout.getAttributeValue(XmlAttribute.PAGE_REDIRECT.getValue());
    }

    private IXMLNode getTableSettings() {
        return rootNode.getNodeAtPath("Settings");
    }

    private IXMLNode getTableLayout() {
        return rootNode.getNodeAtPath("Settings.TableLayout");
    }

    private IXMLNode getCardLayout() {
        return rootNode.getNodeAtPath("Settings.CardLayout");
    }

    private void getLayoutSettings() {

        if (getTableLayout() != null) {

            tableLayout = true;
        }
    }
    
    /**
     * A new layout on each call, built from the whole Settings node with the current projection.
     */
    private XmlTableLayout getLayout(ITableModel tableModel) {
        XmlTableLayout layout = new XmlTableLayout(tableModel);
        layout.setLayoutXML(getTableSettings());
        layout.setProjection(getProjection());
        
        return layout;
    }
    
    /**
     * Model, name, layout, selection and the row-action listener are all set before setUpTable is
     * called.
     */
    private ListingTable getTable(ITableModel tableModel) {
        ListingTable table = new ListingTable();
        
        table.setModel(tableModel);
        table.setName(getName());
        table.setTableLayout(getLayout(tableModel));
        table.setAllowSelection(true);
        // The row redirect gets the enclosing DefaultFrame, or null when the window is of another
        // type.
        table.addTableActionListener(new TableRowRedirect(getDefaultFrame()));
                
        table.setUpTable();

        return table;
    }
    
    private DefaultFrame getDefaultFrame() {
        Component cmpF = Locate.locateWindow(this);

        if (cmpF instanceof DefaultFrame) {
            return (DefaultFrame) cmpF;
        }
        return null;
    }

    /**
     * Order of precedence: a page from setPage, then the page-redirect attribute, then the
     * dialog-open attribute, else null.
     */
    private String getPageOrDialog() {
        
        if (!NString.isBlank(strPage)) {
            return strPage;
        }

        if(hasPageAttribute()) {
            return getPageAttribute();
        }

        if(hasDialogAttribute()) {
            return getDialogAttribute();
        }

        return null;

    }

    /**
     * Row URIs are worked out now against the model's current row count.
     */
    private ITableModel getTableModelAdaptor() {
        TableModel tableModel = (TableModel) oModel;
        ITableModel adaptorModel = new Table2AdaptorModel(tableModel);

        setAllRowUris(adaptorModel);

        return adaptorModel;
    }

    private void setAllRowUris(ITableModel tableModel) {
      String nextPage = getPageOrDialog();

      setInternalUri(nextPage, tableModel);
      setExternalRowUri(tableModel);
    }

    private void setInternalUri(String nextPage, ITableModel tableModel) {
        // Runs only when the page or dialog value is a script. The keys set once below stay the
        // same across rows. Each pass sets "row" to the index as text ("0", "1", …), runs the
        // script, and stores its string result as that row's URI.
        if(AWIScriptEngineUtil.isAwiScriptEngineScript(nextPage)) {
            AWIScriptEngine se = getControlRegistry().getScriptEngine();
            se.setControl(this);
            se.setKey("component_name", this.getName());
            se.setKey("cd", cd);
            se.setKey("model", tableModel);
            se.setKey("escape", JavaScriptEscapeRoutines.getInstance());

            for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
                se.setKey("row", "" + rowIndex);
                se.eval(nextPage);
                tableModel.setRowUri(rowIndex, se.getStringResult());
            }
        }

    }

    private void setExternalRowUri(ITableModel tableModel) {
        String externalPage = getExternalPage();
        // Same per-row scheme as setInternalUri, but it also passes the control registry and
        // stores the result as each row's external URI.
        if(!NString.isBlank(externalPage) &&  AWIScriptEngineUtil.isAwiScriptEngineScript(externalPage)) {
            AWIScriptEngine se = getControlRegistry().getScriptEngine();
            se.setControl(this);
            se.setControlRegistry(this.getControlRegistry());
            se.setKey("component_name", this.getName());
            se.setKey("cd", cd);
            se.setKey("model", tableModel);
            se.setKey("escape", JavaScriptEscapeRoutines.getInstance());
            for (int nRowT = 0; nRowT < tableModel.getRowCount(); nRowT++) {
                se.setKey("row", "" + nRowT);
                
                se.eval(externalPage);

                tableModel.setExternalRowUri(nRowT, se.getStringResult());
            }
        }
    }

    private String getExternalPage() {
        // The href-redirect attribute is cached in the field and read again from the layout node
        // only while the cached value is blank.
        if(NString.isBlank(externalPage)) {
            IXMLNode nTableLayout = getTableLayout();

            if (nTableLayout != null) {
                externalPage = nTableLayout.getAttributeValue(XmlAttribute.HREF_REDIRECT.getValue());
            }
        }

        return externalPage;
    }
}
