package ingen.oasis.conversations.awi.nww.controls;

import ingen.oasis.core.awi.AWIScriptEngine;
import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

/**
 * Control that renders only a fixed mount point for the client-side quotes conversations app. It
 * has no value of its own.
 */
public class QuoteConversationsIndex
        extends Component
        implements IControlNWW {
    private IControlRegistry cr;
    private IXMLNode config;
    private IControlData cd;
    private int nRow;

    /**
     * The markup is constant. Config and bound data do not affect it.
     */
    public void write(PageContext pc, Writer writer) throws IOException {
        // Simple, make the base template here.
        writer.write("<main id=\"quotesApp\">\n <router-view> </router-view> \n</main>");
    }

    public void post(PageContext pc) {

    }


    /**
     * cr is stored for the script engine used in setValues. Attributes are applied first, then the
     * control is added to the registry.
     */
    public void initControl(AControlFactory factory, IControlRegistry cr, OCSS_StyleSet styleSet) {
        this.cr = cr;
        config = styleSet.getComponent();
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), factory, cr, this, styleSet);
        cr.addComponent(this);
    }

    /**
     * Alignment, editability, data and caption do not apply to this control, so these setters do
     * nothing.
     */
    public void setHorizontalAlignment(String strAlign) {
        // Ignore this.
    }

    public void setEditable(boolean b) {
        // Ignore this.
    }

    public void setDataAttribute(String strDataAttribute) {
        // Ignore this.
    }

    public void setDataFormat(String strDataFormat) {
        // Ignore this.
    }

    public void setCaption(String strCaption) {
        // Ignore this.
    }

    public void setCaptionColor(String color) {
        // Ignore this.
    }

    /**
     * Stored only so getControlData and getRow can return them.
     */
    public void bind(IControlData cd, int nRow)
            throws Exception {
        this.cd = cd;
        this.nRow = nRow;
    }

    public void getValues()
            throws Exception {
    }

    public void setValues()
            throws Exception {
    }

    /**
     * A name beginning with "{" is run as a script and replaced by the script's string result.
     * Other names stay unchanged. initControl must have run first so that cr is set.
     */
    public void setValues(Page pg, PageContext pc, UserContext context)
            throws Exception {
        if ((getName() != null) && (getName().startsWith("{"))) {
            AWIScriptEngine ae = this.cr.getScriptEngine();
            ae.setControl(this);
            ae.eval(getName());
            setName(ae.getStringResult());
        }
    }

    /**
     * There is no value to expose. Getters return null and setters ignore their argument.
     */
    public String getStringValue() {
        return null;
    }

    public Object getNativeValue() {
        return null;
    }

    public void setNativeValue(Object vValue) {
    }

    public void setStringValue(String strValue) {
    }

    public IControlData getControlData() {
        return this.cd;
    }

    public int getRow() {
        return this.nRow;
    }

    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return this.cr;
    }

    /**
     * null unless the parent is an IControl.
     */
    public IControl getAWWParent() {
        IControl ctrl = null;

        if ((getParent() instanceof IControl)) {
            ctrl = (IControl) getParent();
        }

        return ctrl;
    }

    /**
     * Returns a fresh empty list every time, because this control has no child controls.
     */
    public ArrayList<IControl> getAWWChildren() {
        ArrayList<IControl> children = new ArrayList();

        return children;
    }

    public IXMLNode getAWWConfig() {
        return this.config;
    }
}
