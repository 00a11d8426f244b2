/*
 * Renders a loading spinner as nested div markup, with an optional caption paragraph below it, and
 * fits into the control framework as a configurable control. initControl stores the registry and
 * configuration, applies the styled attributes and registers the control. write produces the HTML
 * each time the page renders, using the caption and caption color stored by the setters. The data
 * binding methods keep a data source and row, and only touch data when a data column name is set.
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

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.util.NString;
import norian.web.widgets.Component;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class Spinner extends Component 
        implements 
            IControlNWW
{

    IControlRegistry cr;
    IXMLNode n;
    IControlData cd;

    /**
     * Column name used by getValues and setValues; both do nothing while it is blank.
     */
    String strData;
    int nDataRow;

    /**
     * An empty caption means write emits no caption paragraph; the color defaults to black.
     */
    String strCaption = "";
    String strCaptionColor = "black";

    @Override
    public void write(PageContext pc, Writer os) throws IOException {
        
        // The background class and absolute position are added at render time, after the
        // configured attributes from initControl, so every rendered spinner has them.
        addCSSClass("loader-spinner-background");
        setStyle("position", "absolute");

        // The outer div carries the component's own attributes, scripts and data key; inside it, a
        // flex parent centers the spinner element.
        os.write("<div " + getAttributeSetters() + " " + getOnScripts() + getHtmlDataKey() + ">\n"
                + "<div class=\"loader-spinner-parent\" style=\"display: flex;justify-content: center;align-items: center;position: initial;\">\n"
                + "<div class=\"loader-spinner\" style=\"position: absolute;left: 50%;\"></div>\n");

        if (!NString.blank(strCaption)) {
            // The caption paragraph is named after the component, so a spinner named "loader" gets
            // "loader_Caption", placed 35px down in the stored caption color.
            String strName = getName() + "_Caption";
            os.write("<p name=\"" + strName + "\" style=\"position: absolute;margin-top: 35px;color:" + strCaptionColor + ";\">" + strCaption + "</p>\n");
        }

        // Closes the flex parent first, then the outer div.
        os.write("</div>\n");

        os.write("</div>");
    }

    @Override
    public void post(PageContext pc) {

    }

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        this.n = set.getComponent();

        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);

        cr.addComponent(this);
    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        // The page-level call delegates to the plain setValues, ignoring the page, page context
        // and user context.
        setValues();
    }

    @Override
    public String getStringValue() {
        return null;
    }

    @Override
    public void setStringValue(String str) {

    }

    @Override
    public Object getNativeValue() {
        return null;
    }

    @Override
    public void setNativeValue(Object o) {

    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nDataRow = nRow;
    }

    @Override
    public void getValues() throws Exception {
        if ((this.cd != null) && (!NString.isBlank(strData))) {
            // Writes this control's native value into the bound row under the data column name.
            cd.setValue(strData, nDataRow, getNativeValue());
        }
    }

    @Override
    public void setValues() throws Exception {

        if ((this.cd != null) && (!NString.isBlank(strData))) {
            setNativeValue(cd.getValue(strData, nDataRow));
            // When the control has no name yet, it takes the data column name, so the column
            // doubles as the default name.
            if (NString.blank(getName())) {
                setName(strData);
            }
        }

    }

    @Override
    public IControlData getControlData() {
        return this.cd;
    }

    @Override
    public int getRow() {
        return (this.nDataRow);
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return (this.cr);
    }

    @Override
    public IControl getAWWParent() {
        IControl ctrl = null;

        if (getParent() instanceof IControl) {
            ctrl = (IControl) getParent();
        }

        return (ctrl);
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return (null);
    }

    @Override

    public IXMLNode getAWWConfig() {
        return (n);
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
        // Stored only for write; a later change shows on the next render.
        this.strCaption = str;

    }

    @Override
    public void setCaptionColor(String str) {
        this.strCaptionColor = str;

    }

}
