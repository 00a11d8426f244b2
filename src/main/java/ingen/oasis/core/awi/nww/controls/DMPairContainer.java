/*
 * Adapts the widget library's DMPairContainer into a registry-managed control. initControl builds
 * child controls from the XML configuration node's children, applies style attributes, then
 * registers the container. The container holds no value of its own, so the value setters and
 * getters are empty or return null; bind only stores the data and row so getControlData and getRow
 * can report them. A name written as a script expression starting with "{" is evaluated in
 * setValues and replaced by its result. Parent and child lookups filter the widget tree down to
 * components that implement IControl.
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

import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class DMPairContainer extends norian.web.widgets.DMPairContainer
    implements IControlNWW {

    // --------------------------------------------------------------------------------
    // Instance attributes
    // --------------------------------------------------------------------------------

    protected IControlRegistry cr;
    /**
     * Configuration node the container was built from; its children become child controls, and
     * getAWWConfig returns it.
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
        // A node with no children gives an empty container. Children for which the factory returns
        // null are skipped rather than added.
        if (n.getChildren() != null) {
            for (IXMLNode nChild : n.getChildren()) {
                Component cmp = cf.createContentControl(cr, nChild);
                if (cmp != null) {
                    add(cmp);    
                }
            }
        }
        // Attributes are applied only after all children are added, and the container registers
        // itself last.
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
        // Shown as the container's caption; the other setters above and below ignore their
        // argument.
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
        // A name such as "{...}" is evaluated with this container set as the script's current
        // control, and the string result becomes the new name. A plain name is left untouched.
        // Because the name is replaced, a later call does nothing unless the result itself starts
        // with "{".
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

        // Null when the widget parent is not a registry control, for example a plain library
        // container.
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }
        return ctrl;
    }

    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> al = new ArrayList<>();

        // Only direct children are listed, and non-control components are left out. A new list is
        // built on each call, so changing it does not change the container.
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
