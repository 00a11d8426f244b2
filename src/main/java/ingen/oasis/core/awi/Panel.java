package ingen.oasis.core.awi;

import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import norian.util.Debug;

/**
 * A control UI factory that builds a panel from XML.
 *
 * The panel includes XML which represents the panel in question.
 */
public class Panel implements IControlUIFactory, ActionListener {

    /**
     * XML pertaining to this panel describing its type and layout.
     */
    private final String strXML;

    /**
     * Optional control data bound to this panel.
     */
    private IControlData cd = null;

    /**
     * The row within the control data whose data should be populated.
     */
    int nRow;

    /**
     * Any IControlRegistry that should be kept available to a view for
     * any chance it has to reference a component externally.
     */
    private IControlRegistry cr = null;

    /**
     * The URI this panel is bound to.
     */
    private String uri = "";

    /**
     * Constructs a new Panel given the XML describing the content within.
     *
     * @param strXML
     */
    public Panel(String strXML) {
        this.strXML = strXML;
    }

    /**
     * Sets the control data and row for this panel to act as a data source.
     *
     * @param cd
     * @param nRow
     */
    public void setControlData(IControlData cd, int nRow) {
        this.cd = cd;
        this.nRow = nRow;
    }

    /**
     * Returns any control registry to declare primary references for the panel
     * to be used from the view.
     *
     * @return
     */
    public IControlRegistry getControlRegistry() {
        return cr;
    }

    /**
     * Returns the currently bound control data.
     *
     * @return
     */
    public IControlData getControlData() {
        return cd;
    }

    /**
     * Each call builds a fresh Swing panel from the same XML; a binding failure is logged and the
     * unbound panel is still returned.
     */
    @Override
    public java.awt.Component getSwingComponent() {
        final ingen.oasis.core.awi.swing.Panel pnl = new ingen.oasis.core.awi.swing.Panel(getClass(), strXML);
        pnl.setUri(uri);
        // This panel is the action listener, and actionPerformed throws
        // UnsupportedOperationException.
        pnl.setActionListener(this);
        // Binding happens only when setControlData has supplied data; nRow is used as given.
        if (cd != null) {
            try {
                pnl.bind(cd, nRow);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return pnl;
    }

    /**
     * Web counterpart of getSwingComponent; no action listener is attached here.
     */
    @Override
    public norian.web.widgets.Component getNWWComponent() {
        final ingen.oasis.core.awi.nww.Panel pnl = new ingen.oasis.core.awi.nww.Panel(getClass(), strXML);
        pnl.setUri(uri);
        if (cd != null) {
            try {
                pnl.bind(cd, nRow);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
        return pnl;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
