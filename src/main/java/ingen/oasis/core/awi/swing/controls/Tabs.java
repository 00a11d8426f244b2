/*
 * Builds a tabbed pane from the XML component node: each "Tab" child with exactly one child node
 * becomes a tab, its content made by the control factory and its title taken from the "caption"
 * attribute. Value and format setters do nothing. bind only stores the data and row that
 * getControlData and getRow return. getAWWChildren reports the tab contents that are controls.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTabbedPane;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class Tabs extends JTabbedPane implements IControlSwing {

    IControlRegistry cr;
    IXMLNode n;
    IControlData cd;
    int nRow;

    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        n = set.getComponent();

        if (n.getChildren() != null) {
            for (IXMLNode nChild : n.getChildren()) {
                // Example: a Tab with no children or two children is skipped, as is one whose
                // content the factory returns as null.
                if (NString.equals(nChild.getNodeName(), "Tab") && nChild.getChildren() != null && nChild.getChildren().size() == 1) {
                    Component cmp = cf.createContentControl(cr, (IXMLNode) nChild.getChildren().get(0));
                    if (cmp != null) {
                        addTab(nChild.getAttributeValue("caption"), cmp);
                    }
                }
            }
        }
        // Attributes are applied after the tabs are added, and the pane is registered last.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);
    }

    public void setHorizontalAlignment(String strAlign) {
        // not supported
    }

    public void setEditable(boolean b) {
        // not supported
    }

    public void setDataAttribute(String data) {
        // not supported
    }

    public void setDataFormat(String format) {
        // not supported
    }

    public void setCaption(String strCaption) {
        // not supported
    }

    public void setCaptionColor(String color) {
        // not supported
    }

    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nRow = nRow;
    }

    public void getValues() throws Exception {
        // no action
    }

    public void setValues() throws Exception {
        // no action
    }

    public void setValues(IFrame frm, UserContext context) throws Exception {
        // no action
    }

    public String getStringValue() {
        return null;
    }

    public Object getNativeValue() {
        return null;
    }

    public void setNativeValue(Object value) {
    }

    public void setStringValue(String value) {
    }

    public IControlData getControlData() {
        return cd;
    }

    public int getRow() {
        return nRow;
    }

    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    public IControl getAWWParent() {
        IControl ctrl = null;
        // Checks the direct parent, then the grandparent, and returns null when neither is an
        // IControl.
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        } else if (getParent().getParent() instanceof IControl) {
            ctrl = (IControl) getParent().getParent();
        }

        return ctrl;
    }

    public ArrayList<IControl> getAWWChildren() {
        // Gives an empty list, not null, when no child component is an IControl.
        ArrayList<IControl> al = new ArrayList<IControl>();
        for (Component c : getComponents()) {
            if (c instanceof IControl) {
                al.add((IControl) c);
            }
        }
        return al;
    }

    public IXMLNode getAWWConfig() {
        return n;
    }
}
