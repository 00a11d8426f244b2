/*
 * Adapts the library's labeled number field to the control framework's configure, bind and
 * value-copy lifecycle. initControl applies the placeholder and the configured attributes and
 * registers the control. bind records the data source and row and suffixes the input name.
 * setValues copies the bound value in, and getValues writes the field's text back.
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

public class LabeledNumberField extends norian.web.widgets.LabeledNumberField implements IControlNWW {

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
		setPlaceHolder(this.n);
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
		// A row of 2 gives the suffix "2"; negative rows keep the plain name.
		if(nRow>=0) setInputNameSuffix(nRow+"");
	}

	@Override
	public void getValues() throws Exception {
		// getNativeValue returns the field's string, so the data source receives text rather than
		// a number.
		if(cd!=null && !NString.isBlank(strData)) cd.setValue(strData, nDataRow, getNativeValue());
		
	}
	@Override
	public void setValues() throws Exception {
		if(cd!=null && !NString.isBlank(strData)) {
			setNativeValue(cd.getValue(strData,nDataRow));
			// The data attribute becomes the name when none was set.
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
    
    public void setPlaceHolder(IXMLNode node){
		// Only a non-blank placeholder attribute is applied.
		if(!NString.isBlank(node.getAttributeValue("placeholder"))) super.setPlaceholder(node.getAttributeValue("placeholder"));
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
        // A Date is stored as text from DateUtil.getDatabaseStandard. Strings are set as they are,
        // other objects by their toString text, and null as an empty string.
        if(value instanceof Date) {
        	Date date = (Date) value;
            setValue(DateUtil.getDatabaseStandard(date, false));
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
}
