/*
 * A web widget that renders as an HTML iframe whose source comes from the control's configuration.
 * initControl must run first: it registers the widget and reads the name and src attributes from
 * the style set's component node. It also sets a default 480 by 640 size and then applies the
 * style attributes. Afterwards bind and setValues only record the data context and page objects.
 * write emits the iframe tag using the Div's attribute setters and the stored src.
 */
package ingen.oasis.conversations.awi.xactn.controls.web;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.reports.mosr.awi.ReportParameters;

import istad.chs.UserContext;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

import norian.web.widgets.Div;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class IFrame extends Div implements IControlNWW {

    /**
     * Taken from the configuration's name attribute in initControl and returned by getName.
     */
    String strName;
    Page pg;
    /**
     * Page and context are only stored here, by setValues, and are not read elsewhere in this
     * class.
     */
    PageContext pc;
    AControlFactory cf;
    IControlRegistry crP;
    /**
     * The component node of the style set; also returned as the control's configuration.
     */
    IXMLNode nSettings;
    UserContext context;
    ReportParameters rp;
    /**
     * The src attribute, copied into the iframe tag as read.
     */
    String strSRC;
    
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {

        this.cf = cf;
        this.crP = cr;
        this.nSettings = set.getComponent();

        // Registration happens before the attributes are read, so the registry sees the control
        // even before its name is set.
        cr.addComponent(this);
        
        this.strName = nSettings.getAttributeValue("name");

        this.strSRC = nSettings.getAttributeValue("src");

        // Defaults are set before applyAttributes, so a size applied from the style set afterwards
        // would replace them.
        super.setWidth(480);
        super.setHeight(640);

        // apply the style set's attributes
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(),cf,cr,this,set);
    }
    
    /**
     * Maps left, center and right to align codes 1, 2 and 3; null or any other value, including
     * other letter case, leaves the alignment unchanged.
     */
    public void setHorizontalAlignment(String strAlign) {
        if (strAlign!=null) {
            switch (strAlign) {
                case "left": super.setAlign(1); break;
                case "center": super.setAlign(2); break;
                case "right": super.setAlign(3); break;
            }
        }
    }
    
    public void setEditable(boolean b) {
    }
    
    public void setDataAttribute(String str) {
    }
    
    public void setDataFormat(String str) {
    }
    
    public void setCaption(String str) {
        setStringValue(str);
    }
    
    public void setCaptionColor(String str) {
    }

    @Override
    public void bind(IControlData cd,int nRow) throws Exception {
        // Only the data context is kept; the row number is ignored and getRow reports -1.
        this.context = cd.getContext();
    }

    @Override
    public void getValues() throws Exception {
    }
    
    @Override
    public void setValues() throws Exception {
    }
    
    @Override
    public void setValues(Page pg,PageContext pc,UserContext context) throws Exception {
        this.pg = pg;
        this.pc = pc;
    }
    
    @Override
    public String getName() {
        return strName;
    }

    @Override
    public String getStringValue() {
        return "MOSRTable";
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
    public IControlData getControlData() {
        return null;
    }

    @Override
    public int getRow() {
        return -1;
    }

    @Override
    public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
        return crP;
    }

    /**
     * Returns the parent only when it is itself an IControl; otherwise returns null.
     */
    @Override
    public IControl getAWWParent() {
        IControl ctrl = null;
        if (getParent() instanceof IControl) {
            ctrl = (IControl)getParent();
        }
        return ctrl;
    }

    @Override
    public ArrayList<IControl> getAWWChildren() {
        return null;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return nSettings;
    }

    @Override
    public void write(PageContext pc,Writer writer) throws IOException {
        // Attributes collected by the Div superclass are placed on the iframe tag itself, and no
        // inner content is written.
        writer.write("<iframe " + super.getAttributeSetters());
        writer.write(" src=\"" + this.strSRC + "\">");
        writer.write("</iframe>");
    }

}
