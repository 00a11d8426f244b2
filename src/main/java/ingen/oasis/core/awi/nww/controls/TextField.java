/*
 * Wraps the widget library's text field so the form engine can set it up from an XML node and move
 * its text to and from a data model. initControl must run first. It stores the registry and the
 * config node, applies the placeholder and style attributes, registers the field and sets up
 * Enter-key handling. setValues later reads that config node again. bind records the data source
 * and row. After that, getValues writes the typed text into the model, and setValues loads the
 * model value back, turning dates into readable text.
 */
package ingen.oasis.core.awi.nww.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.nww.AControlFactory;
import ingen.oasis.core.awi.nww.IControlNWW;
import ingen.oasis.core.awi.nww.IControlRegistry;
import ingen.oasis.core.awi.nww.controls.style.OCSS_Application;
import ingen.oasis.core.awi.nww.widgets.OnEnterButtonPress;
import ingen.oasis.core.awi.nww.widgets.PreventEnterButtonPress;
import ingen.oasis.core.enums.XmlAttribute;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class TextField extends norian.web.widgets.TextField implements IControlNWW {

    String strModelClass;
    IXMLNode config;
    IControlData cd;
    IControlRegistry cr;
    /**
     * Name of the model attribute this field reads and writes; while it is blank, getValues and
     * setValues leave the model alone.
     */
    String strData;
    /**
     * Row index passed to the model on every read and write; bind sets it.
     */
    int nDataRow;
    
    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        config = set.getComponent();

        setPlaceHolder(config);

        // The field registers itself only after styles are applied, and Enter handling is set up
        // last because it reads the config node stored above.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
        cr.addComponent(this);
        setUpButtonListeners();
    }

    @Override
    public void setHorizontalAlignment(String strAlign) {

    }

    @Override
    public void setEditable(boolean b) {
    	super.setEditable(b);
    }

    @Override
    public void setDataAttribute(String value) {
        strData = value;
    }

    @Override
    public void setDataFormat(String format) {
    }


    @Override
    public void setCaptionColor(String colorName) {

    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        nDataRow = nRow;

        // A negative row leaves the input name as it is; row 3, for example, appends "3" to it.
        if (nRow >= 0) {
            setInputNameSuffix("" + nRow);
        }
    }

    @Override
    public void getValues() throws Exception {
        // Both a model and a data attribute name are needed, otherwise the text is not written
        // back.
        if (cd != null && !NString.isBlank(strData)) {
            cd.setValue(strData, nDataRow, getNativeValue());
        }
    }

    @Override
    public void setValues() throws Exception {
        if (cd != null && !NString.isBlank(strData)) {
            setNativeValue(cd.getValue(strData, nDataRow));
        }
        
        // Focus is handled even when there is no model to load from.
        textFieldRequestFocus();

    }
    
    private void textFieldRequestFocus() {
        String requestFocus = config.getAttributeValue(
            XmlAttribute.REQUEST_FOCUS_ON_COMPONENT.getValue());
        
        // Only the exact lower-case string "true" turns autofocus on; any other value leaves it as
        // it was.
        if (requestFocus != null && requestFocus.equals("true")) {
            this.setAutoFocus(true);
        }
    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        setValues();
    }

    @Override
    public String getStringValue() {
        return stringValue();
    }
    
    /**
     * Copies the node's placeholder attribute onto the field; a blank attribute leaves the current
     * placeholder in place.
     */
    public void setPlaceHolder(IXMLNode node ){
         if (!NString.isBlank(node.getAttributeValue("placeholder"))) {
            super.setPlaceholder(node.getAttributeValue("placeholder"));
        }
    }

    @Override
    public void setStringValue(String value) {
        setValue(value);
    }




    @Override
    public Object getNativeValue() {
        return stringValue();
    }

    @Override
    public void setNativeValue(Object o) {
        // Dates are shown through DateUtil's readable form, other non-null objects through
        // toString, and null becomes an empty string rather than the text "null".
        if (o instanceof Date) {
            Date date = (Date) o;
            setValue(DateUtil.getHumanReadableDate(date, false));
        } else if (o instanceof String) {
            setValue((String) o);
        } else if (o != null) {
            setValue(o.toString());
        } else {
            setValue("");
        }

    }

    @Override
    public IControlData getControlData() {
        return cd;
    }

    @Override
    public int getRow() {
        return nDataRow;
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
        return null; // No children
    }

    @Override
    public IXMLNode getAWWConfig() {
        return config;
    }

    @Override
    public void setCaption(String caption) {
        
    }

    /**
     * A named on-enter target wins over prevent-enter, which only applies when no target is given;
     * with neither, no Enter handler is added.
     */
    public void setUpButtonListeners() {
        final String enterButton = config.getAttributeValue(XmlAttribute.ON_ENTER_BUTTON.getValue());
        final boolean bPreventEnter = config.getAttributeBooleanValue(XmlAttribute.PREVENT_ENTER_BUTTON.getValue(), false);
        
        if (!NString.blank(enterButton)) {
            // The handler gets this field's name together with the target value.
            addOnEnterPress(new OnEnterButtonPress(getName(), enterButton));
        } else if (bPreventEnter) {
            addOnEnterPress(new PreventEnterButtonPress());
        }
    }
}
