/*
 * Stacks child controls vertically, building each one from the child nodes of its XML config. A
 * child node named "Menu" is built by hand. Every attribute of that node fills a style set, the
 * menu is started with it, and a MenuFactory adds its items. Other children come from the control
 * factory. Style attributes are applied and the container registered only after all children are
 * added. Subclasses reach the registry, config node, data source and row through the protected
 * fields, which initControl and bind fill in.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.MenuFactory;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;

import norian.util.Debug;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class VerticalContainer extends norian.web.widgets.VerticalContainer
        implements IControlNWW {

    /**
     * Protected so subclasses such as VerticalDataListing can read the config node and data
     * binding directly.
     */
    protected IControlRegistry cr;
    protected IXMLNode n;
    protected IControlData cd;
    protected int nRow;

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr,
            OCSS_StyleSet set) {
        this.cr = cr;
        n = set.getComponent();
        
        if (n.getChildren() != null) {
            for (IXMLNode nChild : n.getChildren()) {                               
                    // The node name is compared case-sensitively, so only "Menu" takes this path.
                    if (nChild.getNodeName().equals("Menu")) {
                    try {
                        Menu menu = new Menu();                        
                        
                        OCSS_StyleSet menuStyleSet = new OCSS_StyleSet();
                        menuStyleSet.setComponent(nChild);
                        
                        // Each menu node attribute becomes a style with the same key and value.
                        for (String strKey : nChild.getAttributeKeys()) {
                            menuStyleSet.setStyle(strKey, nChild.getAttributeValue(strKey));
                        }
                        
                        menu.initControl(cf, cr, menuStyleSet);
                        
                        MenuFactory menuFactory = new MenuFactory(null, cf, cr, null);
                        menuFactory.createMenuItems(menu,nChild);
                        this.add(menu);
                        
                    } catch (Exception ex) {
                        // A failure while building a menu is logged and that menu is left out, so
                        // the rest of the children are still built.
                        Debug.getInstance().log(ex);
                    }
                } else {
                    Component cmp = cf.createContentControl(cr, nChild);
                    // Nodes the factory returns null for are skipped.
                    if (cmp != null) {
                        add(cmp);
                    }
                }
            }
        }
        // Attributes are applied only once the children are in place, then the container registers
        // itself.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf,
                cr, this, set);
        cr.addComponent(this);
    }

    @Override
    public void setHorizontalAlignment(String strAlign) {

    }

    @Override
    public void setEditable(boolean b) {

    }

    @Override
    public void setDataAttribute(String value) {

    }

    @Override
    public void setDataFormat(String format) {
    }

    @Override
    public void setCaption(String caption) {
        super.setContainerCaption(caption);
    }

    @Override
    public void setCaptionColor(String colorName) {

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
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        // A name starting with "{" is evaluated as a script with this control as context, and the
        // string result replaces the name; other names are kept as they are.
        if (getName() != null && getName().startsWith("{")) {
            AWIScriptEngine ae = cr.getScriptEngine();
            ae.setControl(this);

            ae.eval(getName());
            setName(ae.getStringResult());
        }
    }

    @Override
    public String getStringValue() {
        return null; // No value
    }

    @Override
    public Object getNativeValue() {
        return null; // No value
    }

    @Override
    public void setNativeValue(Object o) {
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
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> al = new ArrayList<IControl>();
        // Only children that are form controls are returned; other widgets are skipped, and the
        // result is an empty list rather than null.
        for (Component c : getComponents()) {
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
