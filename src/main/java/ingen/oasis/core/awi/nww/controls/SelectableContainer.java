/*
 * Wraps the widget library's selectable container as a configurable control. During initControl,
 * one child component is created through the factory for each child node of the configuration,
 * then the styled attributes are applied, and last the container registers itself with the
 * registry. Data binding only records the data source and row, and most value and appearance
 * setters do nothing. The one runtime behavior is in setValues: a name written in braces is run as
 * a script, and the script's result becomes the name.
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

public class SelectableContainer extends norian.web.widgets.SelectableContainer 
        implements 
            IControlNWW
{

    /**
     * Registry and configuration node stored by initControl; setValues needs cr for its script
     * engine.
     */
    IControlRegistry cr;
    IXMLNode n;
    IControlData cd;
    int nRow;

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        this.n = set.getComponent();

        // A configuration node with no child list is allowed and simply yields an empty container.
        if (n.getChildren() != null) {
            for (IXMLNode nChild : n.getChildren()) {
                Component cmp = cf.createContentControl(cr, nChild);
                if (cmp != null) {
                    add(cmp);
                }
            }
        }

        // Attributes are applied after the children are added, so any attribute handling that
        // looks at children sees them.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);

        // Registration comes last, after the container is fully built.
        cr.addComponent(this);
    }

    @Override
    public void setHorizontalAlignment(String strAlign) {

    }

    @Override
    public void setEditable(boolean b) {

    }

    @Override
    public void setDataAttribute(String str) {

    }

    @Override
    public void setDataFormat(String str) {

    }

    @Override
    public void setCaption(String str) {
        // The caption goes to the superclass's container caption; the color setter below does
        // nothing.
        super.setContainerCaption(str); 
    }

    @Override
    public void setCaptionColor(String str) {

    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        // Only stores the data source and row for getControlData and getRow; no value is read or
        // written.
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
        // A name in braces is a script whose result becomes the name
        if ((getName() != null) && (getName().startsWith("{"))) {
            AWIScriptEngine ae = cr.getScriptEngine();

            // The engine is pointed at this container before the full braced name is evaluated;
            // the string result then replaces the name, so a later call sees a name without braces
            // unless the script returns one.
            ae.setControl(this);
            ae.eval(getName());

            this.setName(ae.getStringResult());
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
    public void setStringValue(String str) {

    }

    @Override
    public IControlData getControlData() {
        return this.cd;
    }

    @Override
    public int getRow() {
        return (this.nRow);
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return (this.cr);
    }

    @Override
    public IControl getAWWParent() {
        IControl ctrl = null;

        // Returns null when there is no parent, or when the parent is a plain component rather
        // than an IControl.
        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }

        return (ctrl);
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        // Builds a new list on each call, holding only the direct children that are IControls.
        ArrayList<IControl> al = new ArrayList<IControl>();

        for (Component c : getComponents()) {
            if (c instanceof IControl) {
                al.add((IControl) c);
            }
        }

        return (al);
    }

    @Override
    public IXMLNode getAWWConfig() {
        return (n);
    }

}//SelectableContainer
