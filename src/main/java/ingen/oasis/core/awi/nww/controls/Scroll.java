/*
 * Scrollable vertical container whose children are built from the child nodes of its XML
 * configuration. initControl must be called first: it stores the registry and node, creates each
 * child through the control factory, applies style attributes and registers the container. It
 * holds no value of its own, so the value and data setters do nothing and the value getters return
 * null, while bind only records the control data and row for later lookup.
 */
package ingen.oasis.core.awi.nww.controls;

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

public class Scroll  extends norian.web.widgets.VerticalContainer  implements IControlNWW{
        
    /**
     * Registry, configuration node, control data and row, set by initControl and bind and null or
     * zero until then.
     */
    IControlRegistry cr;
    IXMLNode n;
    IControlData cd;
    int nRow;
    
    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        n=set.getComponent();
        // Sets CSS overflow so content beyond the container's size scrolls.
        setStyle("overflow","scroll");
        if (n.getChildren() != null) {
            for (IXMLNode nChild : n.getChildren()) {
                // Children the factory cannot build come back null and are skipped.
                Component cmp = cf.createContentControl(cr, nChild);
                if (cmp != null) {
                    add(cmp);
                }
            }
        }
        // Attributes are applied after the children exist, and then the container registers itself
        // with the registry.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, 
                cr, this, set);
        cr.addComponent(this);          
    }
    @Override
    public void setHorizontalAlignment(String strAlign) {
    }

    @Override
    public void setEditable(boolean editable) {
    }

    @Override
    public void setDataAttribute(String attribute) {
    }

    @Override
    public void setDataFormat(String format) {
    }

    @Override
    public void setCaption(String caption) {
        // The caption goes to the container's own caption.
        super.setContainerCaption(caption);
    }

    @Override
    public void setCaptionColor(String color) {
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

    /**
     * Returns null when the widget parent is absent or not an IControl.
     */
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
        // Includes only direct components that are controls, skipping plain widgets.
        ArrayList<IControl> children = new ArrayList<>();
        
        for(Component c : getComponents()){
            if (c instanceof IControl){
            children.add((IControl) c);
            }
        }
        
        return children;
    }
    
    @Override
    public IXMLNode getAWWConfig() {
        return n;
    }
    
}
