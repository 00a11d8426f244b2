/*
 * Adapts the widget library's toggle container into a form control built from an XML node.
 * initControl sets the starting shown state from the state attribute and builds each child node
 * through the control factory into the content area. It then applies style attributes and
 * registers the control. The container holds no value of its own: the data methods do nothing and
 * the value getters return null. When the page renders, setValues may rewrite the name and the
 * shown state by running script expressions found in them.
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
import norian.web.widgets.Color;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class ToggleContainer extends norian.web.widgets.ToggleContainer implements IControlNWW {

    IControlRegistry cr;
    IXMLNode config;
    IControlData cd;
    int nRow;

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr,
            OCSS_StyleSet set) {
        this.cr = cr;
        config = set.getComponent();

        // Only a state equal to "hidden" starts the container collapsed; a script state starting
        // with "{" is not equal to it, so it starts shown until setValues evaluates it.
        setShown(!NString.equals(config.getAttributeValue("state"), "hidden"));

        if (config.getChildren() != null) {
            for (IXMLNode nChild : config.getChildren()) {
                Component cmp = cf.createContentControl(cr, nChild);
                // Child nodes the factory cannot build come back null and are skipped.
                if (cmp != null) {
                    getContent().add(cmp);
                }
            }
        }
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
    	super.setCaption(caption);
    }

    @Override
    public void setCaptionColor(String colorName) {
        Color color = new Color(colorName);
        super.setCaptionColor(color);
    }

    @Override
    public void setFontSize(int size) {
        // The size goes to both the caption label and the toggle icon, so the two stay the same
        // size.
        lbl.setFontSize(size);
        super.setIconSize(size);
    }

    @Override
    public void setFontStyle(int style) {
        // Style affects only the label; the icon is left as it is.
        lbl.setFontStyle(style);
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
    public void setValues(Page pg, PageContext pc, UserContext context)
            throws Exception {

        // A name starting with "{" is treated as a script: the engine gets this control as
        // context, evaluates the name, and its string result becomes the new name.
        if (getName() != null && getName().startsWith("{")) {
            AWIScriptEngine ae = cr.getScriptEngine();
            ae.setControl(this);
            ae.eval(getName());
            setName(ae.getStringResult());
        }
        
        // The state attribute is read again from the config node, and only script states are
        // evaluated here.
        String strState = config.getAttributeValue("state");
        
        if (strState != null && strState.startsWith("{")) {
            AWIScriptEngine ae = cr.getScriptEngine();
            ae.setControl(this);
            
            ae.eval(strState);
            // A result of "hidden" collapses the container; any other result shows it.
            setShown(!NString.equals(ae.getStringResult(), "hidden"));
        }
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
        // Only children that are themselves form controls are listed, and an empty list is
        // returned rather than null.
        for (Component c : getComponents()) {
            if (c instanceof IControl) {
                al.add((IControl) c);
            }
        }
        return al;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return config;
    }

}
