/*
 * Adapts a calendar date field to the control interface. initControl reads style flags and
 * registers the field, and bind records a data object and row. getValues and setValues then copy
 * the field's value to and from that data under the configured data attribute. Both copies do
 * nothing until bind has supplied data and a non-blank attribute has been set.
 */
package ingen.oasis.core.awi.swing.controls;

import ingen.oasis.core.awi.IControl;
import ingen.oasis.core.awi.IControlData;
import ingen.oasis.core.awi.OCSS_StyleSet;
import ingen.oasis.core.awi.swing.AControlFactory;
import ingen.oasis.core.awi.swing.IControlRegistry;
import ingen.oasis.core.awi.swing.IControlSwing;
import ingen.oasis.core.awi.swing.IFrame;
import ingen.oasis.core.awi.swing.controls.style.OCSS_Application;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.Date;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public class DateField extends norian.calendar.DateField implements IControlSwing {
    IXMLNode n;
    IControlData cd;
    IControlRegistry cr;
    String strData;
    int nDataRow;
    
    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr=cr;
        n=set.getComponent();

        // Each flag switches a part off only when the style value is present and false; an absent
        // value keeps the calendar's default, and showCheckbox=false disables null entry.
        if (!NString.blank(set.getStyleValue("showTime")) &&
            !set.getStyleValueAsBoolean("showTime")) setTimeVisible(false);
        if (!NString.blank(set.getStyleValue("showDate")) &&
            !set.getStyleValueAsBoolean("showDate")) setDateVisible(false);
        if (!NString.blank(set.getStyleValue("showCheckbox")) &&
            !set.getStyleValueAsBoolean("showCheckbox")) setAllowNull(false);
        
        // Styles are applied after the visibility flags, and the field registers itself with the
        // registry last.
        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, this, set);
        cr.addComponent(this);
    }

    /**
     * Alignment, format, caption and caption colour are accepted and ignored by this control.
     */
    @Override
    public void setHorizontalAlignment(String strValue) {
    }
    @Override
    public void setDataAttribute(String strAttribute) {
        strData = strAttribute;
    }
    @Override
    public void setDataFormat(String strFormat) {
    }
    @Override
    public void setCaptionColor(String strColor) {
    }
    @Override
    public void setCaption(String strCaption) {
    }
    
    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd=cd;
        this.nDataRow=nRow;
    }

    @Override
    public void getValues() throws Exception {
        if (cd != null && !NString.isBlank(strData)) {
            // Writes back the field's string value, not a Date object.
            cd.setValue(strData, nDataRow, getNativeValue());
        }
    }

    @Override
    public void setValues() throws Exception {
        if (cd != null && !NString.isBlank(strData)) {
            setNativeValue(cd.getValue(strData, nDataRow));
        }
    }
    
    @Override
    public void setValues(IFrame frm, UserContext context) throws Exception {
        setValues();
    }
    @Override
    public String getStringValue() {
        return getValue();
    }
    @Override
    public void setStringValue(String strValue) {
        setValue(strValue);
    }
    @Override
    public Object getNativeValue() {
        return getValue();
    }

    @Override
    public void setNativeValue(Object o) {
        // Null becomes an empty string, so a missing value clears the field; Strings and Dates use
        // the matching setter, and any other type is set through its toString.
        if (o == null) {
            setValue("");
        } else if (o instanceof String) {
            setValue((String)o);
        } else if (o instanceof Date) {
            setValue((Date)o);
        } else {
            setValue(o.toString());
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

    /**
     * Checks the parent, then skips one intermediate container to check the grandparent, and
     * returns null when neither is a control.
     */
    @Override
    public IControl getAWWParent() {
        IControl ctrl=null;
        if (getParent() instanceof IControl) {
            ctrl=(IControl)getParent();
        } else if (getParent().getParent() instanceof IControl) {
            ctrl=(IControl)getParent().getParent();
        }
        return ctrl;
    }

    /**
     * A leaf control that returns null rather than an empty list.
     */
    @Override
    public ArrayList<IControl> getAWWChildren() {
        return null;
    }

    @Override
    public IXMLNode getAWWConfig() {
        return n;
    }
}
