/*
 * Adapts the library's labeled password field to the control framework. initControl reads the
 * password-eye and focus-out settings from the configuration node, applies the configured
 * attributes and registers the control. bind records the data source and row and suffixes the
 * input name. setValues copies the bound value in, and getValues writes the field's string back to
 * the same data attribute and row.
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
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;
import norian.web.widgets.Color;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class LabeledPassword extends norian.web.widgets.LabeledPassword implements IControlNWW{
	
	String strModelClass;
	IXMLNode n;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	int nDataRow;
	
	@Override
	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();
		setShowPWEye(this.n);
		setOnFocusOut(this.n);
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr,this, set);
        cr.addComponent(this);
	}
	@Override
	public void setHorizontalAlignment(String strAlign) {
	}
	@Override
	public void setEditable(boolean editable) {
	}
	@Override
	public void setDataAttribute(String data) {
		strData =data;
	}
	@Override
	public void setDataFormat(String format) {
	}
	@Override
	public void setCaptionColor(String value) {
		Color color = new Color(value);
        setCaptionColor(color);
	}
	@Override
	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;
		// For row 0 the suffix is "0"; only negative rows leave the name unsuffixed.
		if(nRow>=0) setInputNameSuffix(nRow+"");
	}

	@Override
	public void getValues() throws Exception {
		// Writes the field's text under the data attribute for the bound row. This is skipped
		// before bind or without a data attribute.
		if(cd!=null && !NString.isBlank(strData)) cd.setValue(strData, nDataRow, getNativeValue());
		
	}
	@Override
	public void setValues() throws Exception {
		if(cd!=null && !NString.isBlank(strData)) {
			setNativeValue(cd.getValue(strData,nDataRow));
			// Uses the data attribute as the name when none was set.
			if(NString.blank(getName())) setName(strData);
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

    @Override
    public void setStringValue(String value) {
        setValue(value);
    }

    @Override
    public Object getNativeValue() {
        return stringValue();
    }

    @Override
    public void setNativeValue(Object value) {
        // A Date is shown as text from DateUtil.getHumanReadableDate. Strings pass through, other
        // objects use toString, and null clears the field.
        if(value instanceof Date) {
        	Date date = (Date) value;
            setValue(DateUtil.getHumanReadableDate(date, false));
        }else if(value instanceof String) setValue((String)value);
        else if(value!=null) setValue(value.toString());
        else setValue("");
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
		IControl ctrl=null;
		if(getParent() instanceof IControl) ctrl = (IControl) getParent();
		return ctrl;
	}
	@Override
	public ArrayList<IControl> getAWWChildren() {
		return null;
	}
	@Override
	public IXMLNode getAWWConfig() {
		return n;
	}
	
	public void setShowPWEye(IXMLNode node){
		// The eye setting is applied only when both showPWEye and pwid are present. If either is
		// missing, neither is set.
		if(!NString.isBlank(node.getAttributeValue("showPWEye")) && !NString.blank(node.getAttributeValue("pwid"))) {
			// The attribute text is turned into a boolean by NString.convertStringToBoolean, and
			// the pwid is passed unchanged.
			super.setShowPWEye(NString.convertStringToBoolean(node.getAttributeValue("showPWEye")));
			super.setPWID(node.getAttributeValue("pwid"));			
		}
	}
	
	public void setOnFocusOut(IXMLNode node){
		// A non-blank onFocusOut attribute is handed to the inherited setter; otherwise nothing
		// changes.
		if(!NString.isBlank(node.getAttributeValue("onFocusOut"))) super.setOnFocusOut(node.getAttributeValue("onFocusOut"));
	}
	
}
