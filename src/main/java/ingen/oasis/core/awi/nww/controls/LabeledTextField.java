/*
 * Binds a labeled text field to the framework and adds placeholder, Enter-key and autofocus
 * behaviour read from the config node. initControl stores the node first, sets up those extras,
 * applies style attributes and registers the control. After bind sets the data source and row,
 * setValues shows the model value as text, with dates in human-readable form, and getValues
 * returns the raw field text. Each setValues call also checks the node for a focus request, even
 * when no data is bound.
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
import norian.web.widgets.Color;
import norian.web.widgets.Page;
import norian.web.widgets.PageContext;
import norian.xml.doc.IXMLNode;

public class LabeledTextField extends norian.web.widgets.LabeledTextField implements IControlNWW {

	String strModelClass;
	IXMLNode n;
	IControlData cd;
	IControlRegistry cr;
	String strData;
	int nDataRow;

	public LabeledTextField() {
	}

	public void initControl(AControlFactory cf, IControlRegistry cr, OCSS_StyleSet set) {
		this.cr = cr;
		this.n = set.getComponent();
		// setPlaceHolder and setUpButtonListeners both read n, so n must be assigned first.
		setPlaceHolder(n);
		// This runs before applyAttributes, so OnEnterButtonPress receives the name the field has
		// at this moment.
		setUpButtonListeners();
		OCSS_Application.getInstance().applyAttributes(cr.getUserContext(), cf, cr, this, set);
		cr.addComponent(this);
	}

	public void setHorizontalAlignment(String strAlign) {
	}

	@Override
	public void setEditable(boolean editable) {
        super.setEditable(editable);
	}

	public void setDataAttribute(String dataAttribute) {
		this.strData = dataAttribute;
	}

	public void setDataFormat(String dataFormat) {
	}

	public void setCaptionColor(String colorName) {
		Color color = new Color(colorName);
		this.setCaptionColor(color);
	}


	public void bind(IControlData cd, int nRow) throws Exception {
		this.cd = cd;
		this.nDataRow = nRow;
		// Non-negative rows add the row number as an input-name suffix.
		if (nRow>=0)
			this.setInputNameSuffix(nRow+"");
	}

	public void getValues() throws Exception {
		if (this.cd != null && !NString.isBlank(strData))
			cd.setValue(strData, nDataRow, getNativeValue());
	}

    public void setValues() throws Exception {
        if (this.cd != null && !NString.isBlank(strData)) {
            setNativeValue(cd.getValue(strData, nDataRow));
            if (NString.blank(getName()))
                setName(strData);
        }
        // Called outside the data guard, so the focus request applies even when nothing is bound.
        textFieldRequestFocus();
    }

    private void textFieldRequestFocus() {
        String requestFocus = n.getAttributeValue(XmlAttribute.REQUEST_FOCUS_ON_COMPONENT.getValue());
        // Only the exact lowercase text "true" turns on autofocus; "TRUE" or "yes" leave it off.
        if(requestFocus != null && requestFocus.equals("true")){
            super.getTextField().setAutoFocus(true);
        }
    }

	public void setValues(Page pg, PageContext pc, UserContext context) throws Exception {
		setValues();
	}


	public String getStringValue() {
		return this.stringValue();
	}

	public void setPlaceHolder(IXMLNode node){
		// A blank or absent placeholder attribute leaves the widget's existing placeholder in
		// place.
		if(!NString.isBlank(node.getAttributeValue("placeholder"))){
			super.setPlaceholder(node.getAttributeValue("placeholder"));
		}
	}

	public void setStringValue(String value) {
		setValue(value);
	}

	public Object getNativeValue() {
		// Always returns the field text, so a Date loaded by setValues goes back to the model as
		// its formatted String.
		return this.stringValue();
	}

	public void setNativeValue(Object value) {
		if (value instanceof Date) {
			Date date = (Date) value;
			// Dates are formatted by DateUtil rather than shown through Date.toString.
			setValue(DateUtil.getHumanReadableDate(date,false));
		} else if (value instanceof String)
			setValue((String) value);
		else if (value!=null)
			setValue(value.toString());
 	 	else
            setValue("");

	}


	public IControlData getControlData() {
		return this.cd;
	}

	public int getRow() {
		return this.nDataRow;
	}

	public ingen.oasis.core.awi.IControlRegistry getControlRegistry() {
		return cr;
	}

	public IControl getAWWParent() {
		IControl ctrl = null;
		if (this.getParent() instanceof IControl) {
			ctrl = (IControl) this.getParent();
		}
		return ctrl;
	}

	public ArrayList<IControl> getAWWChildren() {
		return null;
	}

	public IXMLNode getAWWConfig() {
		return this.n;
	}

	public void setUpButtonListeners() {
		String enterButton = n.getAttributeValue(XmlAttribute.ON_ENTER_BUTTON.getValue());
		boolean bPreventEnter = n.getAttributeBooleanValue(XmlAttribute.PREVENT_ENTER_BUTTON.getValue(), false);
		// A configured Enter-key target takes precedence. The prevent flag, which defaults to
		// false, applies only when no target is given.
		if(!NString.blank(enterButton)) {
			this.getTextField().addOnEnterPress(new OnEnterButtonPress(this.getName(), enterButton));
		} else if (bPreventEnter) {
			this.getTextField().addOnEnterPress(new PreventEnterButtonPress());
		}
	}

}
