/*
 * Puts a single configured child control inside a scroll pane. initControl builds that child from
 * the node's only child element through the control factory and makes it the viewport view. It
 * drops the border when the child's preferred size fits the pane's current size. bind only records
 * the data and row, value methods do nothing, and getAWWChildren reports the controls found in the
 * viewport.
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

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

import norian.swing.JScrollPaneUtil;
import norian.xml.doc.IXMLNode;

public class Scroll extends JScrollPane implements IControlSwing {

    IControlRegistry cr;
    IXMLNode n;
    IControlData cd;
    int nRow;

    public Scroll() {
        super.setOpaque(false);
        JScrollPaneUtil.setup(this);
    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        this.n = set.getComponent();

        // A child is built only when the node has exactly one child element; with none or several
        // the viewport stays empty.
        if (n.getChildren() != null && n.getChildren().size() == 1) {
            Component cmp = cf.createContentControl(cr, (IXMLNode) n.getChildren().get(0));
            setUpViewPort(cmp);
            // Both preferred dimensions must fit the pane's size at this moment: a 200x100 child
            // in a 300x150 pane leaves the pane without a border, while a 200x160 child keeps it.
            if (isComponentSmallerThanScrollPane(cmp)) {
                setBorder(BorderFactory.createEmptyBorder());
            }
        }
        // Styling and registration follow the child's creation, so the child is already in the
        // viewport when the registry receives this control.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);
    }

    @Override
    public void setHorizontalAlignment(String strValue) {
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void setDataAttribute(String data) {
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

    private void setUpViewPort(Component cmp) {
        // A null from the factory leaves the viewport as it was.
        if(cmp != null) {
            super.setViewportView(cmp);
        }
    }

    private boolean isComponentSmallerThanScrollPane(Component cmp) {
        return (cmp.getPreferredSize().getHeight() <= getSize().getHeight()
                && cmp.getPreferredSize().getWidth() <= getSize().getWidth());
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
    }

    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception {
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
        return cd;
    }

    @Override
    public int getRow() {
        return nRow;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return cr;
    }

    @Override
    public IControl getAWWParent() {
        IControl ctrl = null;
        // Looks at the direct parent, then the grandparent; returns null when neither is a
        // control.
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        } else if (getParent().getParent() instanceof IControl) {
            ctrl = (IControl) getParent().getParent();

        }

        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> al = new ArrayList<IControl>();
        // Scans the viewport rather than the pane itself, since the wrapped control lives in the
        // viewport.
        for (Component c : getViewport().getComponents()) {
            if (c instanceof IControl) {
                al.add((IControl) c);
            }
        }
        return al;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return n;
    }
}
