/*
 * Groups child controls in a horizontal container built from the children of its XML configuration
 * node, then registers the container with the control registry. On a device reported as "mobile"
 * it switches to a flex column in reverse order, so the children stack vertically with the last
 * one on top. The container holds no value: the data setters are empty, the value getters return
 * null, and bind only stores the data and row. setValues only resolves a name written as a "{"
 * script expression, replacing it with the script's string result. Parent and child lookups return
 * only components that implement IControl.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class EditSetContainer extends norian.web.widgets.HorizontalContainer
    implements IControlNWW {

    // --------------------------------------------------------------------------------
    // Instance attributes
    // --------------------------------------------------------------------------------

    protected IControlRegistry cr;
    /**
     * Configuration node the container was built from; its child nodes become the container's
     * children, and getAWWConfig returns it.
     */
    protected IXMLNode n;
    protected IControlData cd;
    /**
     * Row index passed to bind; kept only so getRow can report it.
     */
    protected int nRow;

    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {

        this.cr = cr;
        this.n = set.getComponent();
        // A node without children gives an empty container. A child the factory cannot build
        // (null) is skipped.
        if (n.getChildren() != null) {
            for (IXMLNode nChild : n.getChildren()) {
                Component cmp = cf.createContentControl(cr, nChild);
                if (cmp != null) {
                    add(cmp);    
                }
            }
        }
        // Applies only when the device is "mobile"; other devices keep the horizontal layout.
        // These styles are set before the configured attributes are applied.
        if (NString.equals("mobile", cr.getEnvironment().getDevice())) {
            setStyle("display", "flex");
            setStyle("flex-direction", "column-reverse");
        }
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
        cr.addComponent(this);
    }

    // --------------------------------------------------------------------------------
    // IControl implementation
    // --------------------------------------------------------------------------------

    public void setHorizontalAlignment(String strAlign) {
    }

    public void setEditable(boolean b) {
    }

    public void setDataAttribute(String str) {
    }

    public void setDataFormat(String str) {
    }

    public void setCaption(String str) {
        // Shown as the container's caption; the other setters ignore their argument.
        super.setContainerCaption(str);
    }

    public void setCaptionColor(String str) {
    }

    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nRow = nRow;
    }

    public void getValues() throws Exception {
    }

    public void setValues() throws Exception {
    }

    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        // With this container as the current control, a "{...}" name is evaluated and replaced by
        // its string result. Plain names are left untouched, so after one replacement a later call
        // does nothing unless the result again starts with "{".
        if (getName() != null && getName().startsWith("{")) {
            AWIScriptEngine ae = cr.getScriptEngine();
            ae.setControl(this);
            ae.eval(getName());
            setName(ae.getStringResult());
        }
    }

    public String getStringValue() {
        return null;
    }

    public Object getNativeValue() {
        return null;
    }

    public void setNativeValue(Object o) {
    }

    public void setStringValue(String str) {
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

        // Null when the widget parent is not a registry control.
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }
        return ctrl;
    }

    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> al = new ArrayList<>();

        // Only direct children that are registry controls are listed, in a new list on each call.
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
