/*
 * Adapts the widget library's star check box to the control framework. The box's string value is
 * "Y" or "N", and it is mapped to and from a Boolean. initControl stores the registry and
 * configuration, applies the styled attributes and registers the control. After bind has set the
 * data source and row, setValues loads the value from the data source column named by
 * setDataAttribute, and getValues writes the value back as a Boolean.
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

import norian.util.NString;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class StarCheckBox extends norian.web.widgets.StarCheckBox 
        implements 
                IControlNWW
{

    String strModelClass;
    IXMLNode n;
    IControlData cd;
    IControlRegistry cr;
    /**
     * Data column name set through setDataAttribute; while it is blank, no data is read or
     * written.
     */
    String strData;
    int nDataRow;

    @Override
    public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
        this.cr = cr;
        this.n = set.getComponent();

        OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);

        cr.addComponent(this);
    }

    @Override
    public void setCaption(String str) {
       
    }

    @Override
    public void setHorizontalAlignment(String strAlign) {

    }

    @Override
    public void setEditable(boolean b) {
        // Editability is the one appearance setter passed on to the underlying widget; the
        // caption, color, alignment and format setters do nothing.
        super.setEditable(b);
    }

    @Override
    public void setDataAttribute(String str) {
        this.strData = str;
    }

    @Override
    public void setDataFormat(String str) {

    }

    @Override
    public void setCaptionColor(String str) {

    }

    @Override
    public void bind(IControlData cd, int nRow) throws Exception {
        this.cd = cd;
        this.nDataRow = nRow;

        // Rows of 0 and up are passed as the input name suffix, so row 3 passes "3"; a negative
        // row leaves the suffix unchanged.
        if (nRow >= 0) {
            setInputNameSuffix(nRow + "");
        }
    }

    @Override
    public void getValues() throws Exception {
        if ((this.cd != null) && (!NString.isBlank(strData))) {
            // Always stores a Boolean, never the "Y"/"N" string.
            cd.setValue(strData, nDataRow, getNativeValue());
        }
    }

    @Override
    public void setValues() throws Exception {

        if ((this.cd != null) && (!NString.isBlank(strData))) {
            Object o = cd.getValue(strData, nDataRow);

            // Maps the stored value: null becomes an empty string, a String is used as is, a
            // Boolean goes through setNativeValue to "Y" or "N", and any other object is set by
            // its toString.
            if (o == null) {
                setValue("");
            } else if (o instanceof String) {
                setValue((String) o);
            } else if (o instanceof Boolean) {
                setNativeValue((Boolean) o);
            } else {
                setValue(o.toString());
            }
        }

    }

    @Override
    public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
        setValues();
    }

    @Override
    public String getStringValue() {
        return (stringValue());
    }

    @Override
    public void setStringValue(String str) {
        setValue(str);
    }

    @Override
    public Object getNativeValue() {
        Object o;

        // Only the exact string "Y" counts as true; "N", blank, lowercase "y" and anything else
        // give FALSE.
        if (NString.equals(stringValue(), "Y")) {
            o = Boolean.TRUE;
        } else {
            o = Boolean.FALSE;
        }

        return (o);
    }

    @Override
    public void setNativeValue(Object o) {
        // A Boolean becomes "Y" or "N"; any other value is cast to String, so a non-String object
        // here throws ClassCastException.
        if (o instanceof Boolean) {
            if ((Boolean) o) {
                setValue("Y");
            } else {
                setValue("N");
            }
        } else {
            setValue((String) o);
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
        // Has no child controls and returns null, not an empty list.
        return (null);
    }

    @Override

    public IXMLNode getAWWConfig() {
        return (n);
    }

}//StarCheckBox
