package ingen.oasis.core.awi.swing;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.Environment;
import ingen.oasis.core.awi.GenericDataModel;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.WindowXML;
import ingen.oasis.core.awi.WindowXML_Factory;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import norian.swing.Locate;
import norian.swing.Position;
import norian.util.NString;

/**
 * This Object creates a dialog using the dialog configuration XML as the
 * template.
 * 
 * 
 */

public class Dialog extends JDialog implements IDialog {

    /** The Window XML */

    WindowXML wxml;

    /** Class reference for the XML, folder registry card and name */

    Class cReference;

    /** File name to use. */

    String strXMLFileName;

    /** The usser context. */

    UserContext context;

    /** The main control registry */

    ControlRegistry cr = new ControlRegistry();

    /**
     * The control data, which may be externally defined as the parent control
     * data
     */

    protected IControlData controlData = null;

    /** The parent for this window. */

    Component parent;

    /** The content pane. */

    JPanel pnlC;

    /** The scroll pane. */

    JScrollPane sp;

    /** The save command action. */

    public static final String SAVE_COMMAND = "Save";

    /** The cancel command action */

    public static final String CANCEL_COMMAND = "Cancel";

    /**
     * Constructs a modal dialog to use the XML file name in the same folder
     * as the reference.
     */

    public Dialog(Class cReference, String strXML, WindowXML wxml) {

        this.cReference = cReference;
        this.strXMLFileName = strXML;
        this.wxml = wxml;
        // Dialogs are modal by default; the "modal" attribute set to "N" turns this off in
        // setValues.
        super.setModal(true);
        super.setResizable(true);

    }

    /**
     * This support WindowXML function.
     */

    public IControlData getPreBindControlData() throws Exception {

        return wxml.getSourceCD();
    }

    /**
     * This is a required method for the interface, but not implemented as there
     * is no taskbar for a Dialog.
     */

    public void showTaskBar(boolean b) {

    }

    /**
     * Sets the values in the dialog model and lays content on the view.
     */

    public void showDialog(UserContext context) throws Exception {

        this.context = context;

        // The dialog is passed as its own parent frame, so it has no base registry.
        setValues(context, this, null);

        // Now call the on show method for the frame to control special
        // processing such as back-populating fields on the frame.

        String strOnShow = wxml.getPanel().getAttributeValue("onshow");

        if (!NString.blank(strOnShow)) {

            AWIScriptEngine se = cr.getScriptEngine();
            se.eval(strOnShow);
        }

        // Show the dialog and wait to dieposed. The onshow script has run first, because
        // setVisible blocks until a modal dialog closes.

        this.pack();
        this.setVisible(true);

    }

    /**
     * This interface is meant to handle the help URL for a frame.
     */

    public void setHelpURL(String strURL) {

        // Nothing to do here, a dialog does not support help.
    }

    /**
     * Create the main content panel.
     */

    public JPanel getContentArea() {

        if (pnlC == null) {

            ContentPanel pnl = new ContentPanel();
            this.sp = new JScrollPane(pnl);

            // The scroll pane is added the first time the content area is requested; scrollTo
            // relies on it existing.
            getContentPane().add(sp, BorderLayout.CENTER);

            pnlC = pnl;
        }

        return pnlC;
    }

    /**
     * This method returns null, as there is no top area in a dialog.
     */

    public JPanel getTopContentArea() {

        return null;
    }

    /**
     * This method returns null, as there is no left content area in a dialog.
     */

    public JPanel getLeftContentArea() {

        return null;
    }

    /** This method returns null, as there is no bottom content area in a dialog. */

    public JPanel getBottomContentArea() {

        return null;
    }

    /**
     * Scroll to the named location.
     */

    public void scrollTo(String strLocation) {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                // If getContentArea has not been called yet, sp is null and this throws on the
                // event thread.
                sp.getVerticalScrollBar().setValue(0);
            }
        });
    }

    /** This method is not implemented as there us no task bar on a dialog. */

    public JPanel getTaskBar() {
        return null;
    }

    public ControlRegistry getControlRegistry() {
        return cr;
    }

    /** Returns the user context for this object. */

    public UserContext getUserContext() {

        return context;
    }

    /** Set the values for the UI. */

    public void setValues(UserContext context, ingen.oasis.core.awi.IFrame frmParent, String strURI)
            throws Exception {

        this.context = context;
        cr.setFrame(frmParent);

        // Set the base page values. A dialog that is its own parent has no base page, or its
        // registry would look for its script engine through itself without end.

        if (frmParent != this) {
            cr.setBasePageControlRegistry(frmParent.getControlRegistry());
        }

        ControlSuppression cs = new ControlSuppression(context);

        /************* SET UP THE CONTROL REGISTRY ********************************/

        cr.setUserContext(context);

        WindowXML windowXMl = this.getWindowXml(context, frmParent, strURI);

        /************ GENERATE THE MENU BAR *********/
        MenuFactory mfact = new MenuFactory(cs, this, cr, windowXMl);

        // An existing menu bar is reused, so menus from each call to setValues are added to it.
        if (this.getJMenuBar() == null) {

            this.setJMenuBar(new JMenuBar());
        }

        // The menu is built before the content page.

        mfact.addToMenuBar(this.getJMenuBar());

        // Create all content for the frame.

        ContentFactory cfact = new ContentFactory(cs, windowXMl.getContent());
        cfact.addControls(this.getContentArea(), cr);

        // Support the "Modal" operation (default is true)

        if (NString.equals(wxml.getPanel().getAttributeValue("modal"), "N")) {

            this.setModal(false);
        }

        // The Title has been collected and if nessessary the string has been
        // replaced
        // with a script.

        String strTitle = windowXMl.getTitle();

        // The Title will be determined by script.

        if (strTitle != null) {

            // A title starting with "{" is treated as a script, and its string result is used as
            // the title.
            if (strTitle.startsWith("{")) {

                AWIScriptEngine ae = new AWIScriptEngine(context);
                ae.setControlRegistry(cr);

                ae.eval(strTitle);

                setTitle(ae.getStringResult());
            }

            else {

                setTitle(windowXMl.getTitle());
            }
        }

        scrollTo(null);

        // Binding happens after the controls are created, so the registry has controls to bind the
        // data to.
        this.doBinding(frmParent, strURI);

        /********* SET THE SELECTED DATA *************/

        cr.setValues(this, this.getUserContext());

    }

    protected void doBinding(ingen.oasis.core.awi.IFrame frmParent, String uri) throws Exception {

        // The value -1 is passed to bind as it stands.
        cr.bind(this.getControlData(uri, frmParent), -1);

        for (ActionListener al : wxml.getActionListeners()) {
            cr.addActionListener(al);
        }

    }

    /**
     * Show a dialog with an existing content. The Event allows access to the
     * current content to be bound automatically by the dialog.
     */

    public void showDialog(Component cmp, ingen.oasis.core.awi.IControlRegistry crBase) {

        // The nearest window containing the component becomes the parent, used for centering and
        // the frame instance.
        this.parent = Locate.locateWindow(cmp);

        /*
         * Pass the base control registry so that actions on the parent page can
         * be invoked by scripts in the dialog.
         */

        this.getControlRegistry().setBasePageControlRegistry(crBase);

        // Pass the parent frame if there is one.

        if (parent instanceof ingen.oasis.core.awi.IFrame) {

            this.getControlRegistry().setFrame((ingen.oasis.core.awi.IFrame) parent);
        }

        // Now call the on show method for the frame to control special
        // processing such as back-populating fields on the frame.

        String strOnShow = wxml.getPanel().getAttributeValue("onshow");

        // The onshow script runs before the dialog is shown, because the show is deferred to the
        // event thread.
        if (!NString.blank(strOnShow)) {

            AWIScriptEngine se = this.getControlRegistry().getScriptEngine();
            se.eval(strOnShow);
        }

        // Packing and showing are queued so that this method returns at once, even for a modal
        // dialog.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                // Show the dialog and wait to dieposed.

                Dialog.this.pack();

                if (Dialog.this.parent != null) {

                    Position.centerWindowOnWindow(Dialog.this, parent);
                }

                Dialog.this.setVisible(true);

            }
        });

    }

    /**
     * This support WindowXML function.
     */

    public void setWindowXML(WindowXML wxml) {

        this.wxml = wxml;
    }

    /**
     * This support WindowXML function.
     */

    public WindowXML getWindowXML() {

        return wxml;
    }

    public void setControlRegistry(ingen.oasis.core.awi.IControlRegistry cr) {

        // Do nothing

    }

    /**
     * Returns the instance of the current parent frame for this dialog.
     */

    public int getFrameInstance() throws Exception {

        // The result is -1 when the parent is not a frame.
        int n = -1;

        // Return the instance of the dialog parent.

        if (parent instanceof ingen.oasis.core.awi.IFrame) {

            ingen.oasis.core.awi.IFrame frm = (ingen.oasis.core.awi.IFrame) parent;

            n = frm.getFrameInstance();
        }

        return n;
    }

    /**
     * Use a new user context instead.
     */

    public void setContext(UserContext context) {

        this.context = context;
    }

    /**
     * This method returns the parent component for the dialog.
     */

    public Component getDialogParent() {
        return parent;
    }

    /**
     * Sets a new data model for the dialog.
     */

    public void setControlData(ingen.oasis.core.awi.Dialog data) {

        // The data is kept only if it is also an IControlData; otherwise the call has no effect.
        if (data instanceof IControlData) {

            this.controlData = (IControlData) data;
        }

    }

    /**
     * Returns the control data for a dialog.
     */

    public IControlData getControlData(String uri, ingen.oasis.core.awi.IFrame frmParent)
            throws Exception {

        // Control data is resolved once: the source data from the XML is used first, then a new
        // generic model.
        if (controlData == null) {

            // Check to see if the the data in the pre-blind dialog event is a
            // control data instance (preferred for this operation.

            if (wxml.getSourceCD() != null) {

                controlData = wxml.getSourceCD();

            }

            else {

                // Ok, create a generic dialog instance.

                controlData = createNewControlData(uri, frmParent);
            }

        }

        // Set even if already created

        if (NString.blank(controlData.getURI())) {

            controlData.setURI(uri);
        }

        return controlData;
    }

    /**
     * Create a new instance of a control data for this class.
     */

    private IControlData createNewControlData(String uri, ingen.oasis.core.awi.IFrame frmParent)
            throws Exception {

        GenericDataModel genricControlData;

        genricControlData = new GenericDataModel(context, uri);
        this.setGenericCdParentControlData(genricControlData, frmParent);
        return genricControlData;

    }

    /**
     * Link with parent control data if possible such that a value change on the
     * object can leverage back to the current parent object.
     */

    private void setGenericCdParentControlData(
            GenericDataModel genricControlData, ingen.oasis.core.awi.IFrame frmParent)
            throws Exception {

        // When this dialog is itself control data, it is used as the parent; otherwise the XML
        // source data, then the parent frame registry's data.
        if (this instanceof IControlData) {

            // Not a generic DataModel Instance, just use it.

            genricControlData.setParentControlData((IControlData) this);
        }

        else {

            if (wxml != null && wxml.getSourceCD() != null) {

                genricControlData.setParentControlData(wxml.getSourceCD());

            }

            else {

                genricControlData.setParentControlData(frmParent
                        .getControlRegistry().getControlData());

            }

        }

    }

    private WindowXML getWindowXml(UserContext userContext,
            ingen.oasis.core.awi.IFrame frmParent, String strURI) throws Exception {
        // The configuration is loaded only once; a WindowXML passed to the constructor skips
        // loading entirely.
        if (wxml == null) {
            wxml = WindowXML_Factory.getInstance()
                    .getDialogConfiguration(userContext, new Environment(frmParent),
                            cReference, strURI, this.strXMLFileName);
        }

        return wxml;

    }

}
